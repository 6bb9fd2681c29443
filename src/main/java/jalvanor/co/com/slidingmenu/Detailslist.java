/*
 * Holds one offer's display data: image URL, short and long descriptions, price, link, name,
 * button text and five optional label/value pairs. CityListAdapter reads these values to fill list
 * rows and the detail dialog. The constructor sets every field. Setters exist for every field
 * except the offer name, and the image setter is named sethome.
 */
package jalvanor.co.com.slidingmenu;

/**
 * A plain mutable holder. Getters return the stored strings unchanged; escaping and formatting are
 * done by the adapter.
 */
public class Detailslist {



        private  String image;
        private String desc;
        private String price;
        private String viewlink;
        /**
         * HTML that may itself be escaped. The adapter decodes it twice and shows it only when it
         * is non-empty.
         */
        private String long_description;
        /**
         * Each label text decides whether its row appears in the detail dialog. An empty string
         * keeps the row in its layout-defined state, and the paired value is shown after a rupee
         * sign.
         */
        private String label_text_1;
        private String label_value_1;
        private String label_text_2;
        private String label_value_2;
        private String label_text_3;
        private String label_value_3;
        private String label_text_4;
        private String label_value_4;

        private String label_text_5;
        private String label_value_5;
        private String button_text;

        private String offername;
        /**
         * Parameters are positional: image, desc, price, viewlink, offer_name, longdescription,
         * then five text/value label pairs, then buttontext. Swapping two neighbouring strings
         * compiles but shows the wrong text.
         */
        public Detailslist(String image, String desc, String price, String viewlink, String offer_name,String longdescription, String label_text_1, String label_value_1,String label_text_2, String label_value_2,String label_text_3, String label_value_3,String label_text_4, String label_value_4,
                String label_text_5, String label_value_5,String buttontext){
            this.image = image;
            this.desc = desc;
            this.price =price;
            this.offername=offer_name;
            this.viewlink=viewlink;
            this.long_description=longdescription;
            this.label_text_1=label_text_1;
            this.label_value_1=label_value_1;

            this.label_text_2=label_text_2;
            this.label_value_2=label_value_2;
            this.label_text_3=label_text_3;
            this.label_value_3=label_value_3;
            this.label_text_4=label_text_4;
            this.label_value_4=label_value_4;

            this.label_text_5=label_text_5;
            this.label_value_5=label_value_5;

            this.button_text=buttontext;

        }
        /**
         * The link may contain "&amp;", which the adapter unescapes before opening or sharing it.
         */
        public String  getviewlink(){
            return viewlink;
        }
        public void setviewlink(String viewlink){
            this.viewlink=viewlink;
        }


        public String getprice(){
            return price;
        }
        public String getOffername(){
            return offername;
        }
    public void setLong_description(String long_description){
        this.long_description=long_description;
    }
    public void setLabel_text_1(String label_text_1){
        this.label_text_1=label_text_1;
    }
    public void setLabel_value_1(String label_value_1){
        this.label_value_1=label_value_1;
    }
    public void setLabel_text_2(String label_text_2){
        this.label_text_2=label_text_2;
    }
    public void setLabel_value_2(String label_value_2){
        this.label_value_2=label_value_2;
    }
    public void setLabel_text_3(String label_text_3){
        this.label_text_3=label_text_3;
    }
    public void setLabel_value_3(String label_value_3){
        this.label_value_3=label_value_3;
    }
    public void setLabel_text_4(String label_text_4){
        this.label_text_4=label_text_4;
    }
    public void setLabel_value_4(String label_value_4){
        this.label_value_4=label_value_4;
    }
    public void setLabel_text_5(String label_text_5){
        this.label_text_5=label_text_5;
    }
    public void setLabel_value_5(String label_value_5){
        this.label_value_5=label_value_5;
    }

    public void setButton_text(String button_text){
        this.button_text=button_text;
    }
        /**
         * Price is stored as text and shown as given, with no parsing.
         */
        public void setprice(String price){
            this.price=price;
        }
        /**
         * The adapter replaces "&amp;" with "&" in this text before showing it in a list row.
         */
        public String getdesc(){
            return desc;
        }
        public void setdesc(String description){
            this.desc=description;
        }


        public  String getimage(){
            return image;
        }
        /**
         * Replaces the image URL that getimage returns.
         */
        public void sethome(String image){
            this.image=image;
        }
    public String getLong_description(){
        return long_description;
    }
    public String getLabel_text_1(){
        return label_text_1;
    }
    public String getLabel_value_1(){
        return label_value_1;
    }

    public String getLabel_text_2(){
        return label_text_2;
    }
    public String getLabel_value_2(){
        return label_value_2;
    }
    public String getLabel_text_3(){
        return label_text_3;
    }
    public String getLabel_value_3(){
        return label_value_3;
    }

    public String getLabel_text_4(){
        return label_text_4;
    }
    public String getLabel_value_4(){
        return label_value_4;
    }


    public String getLabel_text_5(){
        return label_text_5;
    }
    public String getLabel_value_5(){
        return label_value_5;
    }
    public String getButton_text(){
        return button_text;
    }
    }
