/*
 * Binds a list of Detailslist offers to rows and opens a detail dialog when a row's button is
 * tapped. getView fills each row with the offer's image, name, price and description. The row
 * button may start an interstitial ad through getad, navigate and displayInterstitial, and then
 * calls getfulldetails. That dialog shows up to five label and value rows and an HTML long
 * description. Its buttons either open the offer link or share it. Sharing shortens the link first
 * and attaches the offer image, which getLocalBitmapUri saves as a file, when one is available.
 */
package jalvanor.co.com.slidingmenu;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.koushikdutta.ion.Ion;
import com.talmelia.urlshortener.URLShortener;
import com.squareup.picasso.Picasso;

import jalvanor.co.com.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

public class CityListAdapter extends ArrayAdapter<Detailslist> {
    /**
     * Kept so that getfulldetails can build dialogs and startActivity can launch intents without
     * going through the parent ArrayAdapter.
     */
    Context context;
    private LayoutInflater inflater;
    private int resource;
    /**
     * The same list passed to the superclass; getView reads items from it by position.
     */
    List<Detailslist> objects;
    String path,type;
    /**
     * Holds the interstitial built by the most recent navigate call. It stays null until then, and
     * each call replaces it, so displayInterstitial always acts on the latest one.
     */
    private InterstitialAd interstitialAds = null;


    public CityListAdapter(@NonNull Context context, @LayoutRes int resource, List<Detailslist> objects) {
        super(context, resource, objects);
        this.resource=resource;
        inflater = LayoutInflater.from(context);
        this.context= context;
        this.objects= objects;
    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated for each call without a parent. The cast assumes the resource's
        // root is a LinearLayout.
        LinearLayout view =(LinearLayout)inflater.inflate(resource,null);

        final Detailslist city= objects.get(position);
        ImageView offerimage  = (ImageView) view.findViewById(R.id.offerimage);
        // Ion shows the launcher icon while the offer image downloads into the row.
        Ion.with(offerimage).placeholder(R.drawable.ic_launcher).load(city.getimage());
        TextView descriptionid  = (TextView) view.findViewById(R.id.descriptionid);
        TextView priceid  = (TextView) view.findViewById(R.id.priceid);
        TextView offer_name = (TextView) view.findViewById(R.id.offer_name);
        Button buttontext = (Button) view.findViewById(R.id.buttontext);
        String offerdescription= city.getdesc();
        // Only the "&amp;" entity is turned back into "&", so "A &amp; B" becomes "A & B". Any
        // other entity stays literal.
        String desc = offerdescription.replaceAll("&amp;","&");
        buttontext.setText(city.getButton_text());
        offer_name.setText(city.getOffername());
        descriptionid.setText(desc);
        priceid.setText(city.getprice());


        buttontext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // The ad load is asynchronous, so the detail dialog below opens at once and any ad
               // appears on top of it later.
               getad();
                getfulldetails(city);
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public int getPosition(@Nullable Detailslist item) {
        return super.getPosition(item);
    }

    /**
     * Builds and shows a new dialog on each call, filled from the given offer. It wires the link
     * button and the share row, and both dismiss the dialog once their intent is started.
     */
    public void getfulldetails(final Detailslist city) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        ImageView offerimage =(ImageView)dialog.findViewById(R.id.offerimage);
        // Any exception raised while starting the Picasso load is caught and ignored, so the
        // dialog still opens, possibly without an image.
        try{
            Picasso.get().load(city.getimage())
                    .error(R.drawable.ic_launcher)
                    .into(offerimage);
        }
        catch (Exception e){

        }
        TextView longdescription  = (TextView) dialog.findViewById(R.id.longdescription);
        TextView priceid  = (TextView) dialog.findViewById(R.id.priceid);
        TextView offer_name = (TextView) dialog.findViewById(R.id.offer_name);
        Button button = (Button) dialog.findViewById(R.id.buttontext);
        TextView labeltext1 = (TextView) dialog.findViewById(R.id.labeltext1);
        TextView labeltext2 = (TextView) dialog.findViewById(R.id.labeltext2);
        TextView labeltext3 = (TextView) dialog.findViewById(R.id.labeltext3);
        TextView labeltext4 = (TextView) dialog.findViewById(R.id.labeltext4);
        TextView labeltext5 = (TextView) dialog.findViewById(R.id.labeltext5);
        TextView lablevalue1 = (TextView) dialog.findViewById(R.id.lablevalue1);
        TextView lablevalue2 = (TextView) dialog.findViewById(R.id.lablevalue2);
        TextView lablevalue3 = (TextView) dialog.findViewById(R.id.lablevalue3);
        TextView lablevalue4 = (TextView) dialog.findViewById(R.id.lablevalue4);
        TextView lablevalue5 = (TextView) dialog.findViewById(R.id.lablevalue5);
        LinearLayout ll1 = (LinearLayout) dialog.findViewById(R.id.ll1);
        LinearLayout ll2 = (LinearLayout) dialog.findViewById(R.id.ll2);
        LinearLayout ll3 = (LinearLayout) dialog.findViewById(R.id.ll3);
        LinearLayout ll4 = (LinearLayout) dialog.findViewById(R.id.ll4);
        LinearLayout ll5 = (LinearLayout) dialog.findViewById(R.id.ll5);
        LinearLayout ll6 = (LinearLayout) dialog.findViewById(R.id.ll6);

        LinearLayout llShare = (LinearLayout) dialog.findViewById(R.id.ll_share);

        TextView introtxt = (TextView) dialog.findViewById(R.id.introtxt);
        View hline1 = dialog.findViewById(R.id.hline1);
        View hline2 = dialog.findViewById(R.id.hline2);

        button.setText(city.getButton_text());
        offer_name.setText(city.getOffername());
        priceid.setText(city.getprice());
        Log.d("Cityprice",""+city.getprice());
        // A label row is made visible only when its label text is non-empty; otherwise its
        // visibility stays as the dialog layout defines it. Only the first label also reveals the
        // intro text and the first divider.
        if(!city.getLabel_text_1().equals("")) {
            introtxt.setVisibility(View.VISIBLE);
            hline1.setVisibility(View.VISIBLE);
            ll1.setVisibility(View.VISIBLE);
            labeltext1.setText(city.getLabel_text_1());
            // The value is shown after a rupee sign, so "499" appears as " ₹ 499".
            lablevalue1.setText(" ₹ " + city.getLabel_value_1());
        }

        if(!city.getLabel_text_2().equals("")) {

            ll2.setVisibility(View.VISIBLE);
            labeltext2.setText(city.getLabel_text_2());
            lablevalue2.setText(" ₹ "+city.getLabel_value_2());

        }

        if(!city.getLabel_text_3().equals("")) {
            ll3.setVisibility(View.VISIBLE);
            labeltext3.setText(city.getLabel_text_3());
            lablevalue3.setText(" ₹ "+city.getLabel_value_3());
        }

        if(!city.getLabel_text_4().equals("")) {

            ll4.setVisibility(View.VISIBLE);
            labeltext4.setText(city.getLabel_text_4());
            lablevalue4.setText(" ₹ "+city.getLabel_value_4());
        }

        if(!city.getLabel_text_5().equals("")) {

            ll5.setVisibility(View.VISIBLE);
            labeltext5.setText(city.getLabel_text_5());
            lablevalue5.setText(" ₹ "+city.getLabel_value_5());
        }
        // The second divider and the description block appear only when a long description is
        // present.
        if(!city.getLong_description().equals("")) {
            ll6.setVisibility(View.VISIBLE);
            hline2.setVisibility(View.VISIBLE);
            // The text is decoded twice. The first pass turns escaped markup such as "&lt;b&gt;"
            // into "<b>", and the second pass renders that as styling.
            Spanned result = Html.fromHtml(Html.fromHtml(city.getLong_description()).toString());
            longdescription.setText(result);
        }
        // This finds the same view as button above, so this listener is the one that handles its
        // taps.
        Button buttontext = (Button)dialog.findViewById(R.id.buttontext);
        buttontext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unescaping "&amp;" restores query strings, so "a=1&amp;b=2" becomes "a=1&b=2"
                // before it is parsed as a Uri.
                String link = city.getviewlink().replaceAll("&amp;","&");
                Log.d("bhjbjbjbh", ""+link);
                // If no installed app handles the parsed link, startActivity throws
                // ActivityNotFoundException, which is caught, and the dialog stays open.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                try {
                    context.startActivity(i);
                    dialog.dismiss();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });


        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The image is captured when the share row is tapped, before shortening starts. If
                // the dialog's image view does not hold a BitmapDrawable yet, bmpUri is null and
                // only text is shared.
                Uri bmpUri = CityListAdapter.this.getLocalBitmapUri(offerimage);
                final String link = city.getviewlink().replaceAll("&amp;","&");
                Log.d("link", ""+link);
                // Control continues in finishedLoading once the shortener replies. The dialog and
                // the chooser are handled only from there.
                URLShortener.shortUrl(link, new URLShortener.LoadingCallback() {
                    @Override
                    public void startedLoading() {

                    }

                    @Override
                    public void finishedLoading(@Nullable final String resultUrl) {

                        // A non-null result shares the shortened URL. A null result falls back to
                        // sharing the full unescaped link in the else branch.
                        if (resultUrl != null) {

                            if (bmpUri != null) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                intent.putExtra(Intent.EXTRA_TEXT, "Hey, i Recommed you to Download " + city.getOffername() + "like Never Before.\nClick on  on my link to download.\n" + resultUrl);
                                intent.setType("*/*");
                                context.startActivity(Intent.createChooser(intent, "Share Image"));
                            } else {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_TEXT, "Hey, i Recommed you to Download " + city.getOffername() + "like Never Before.\nClick on  on my link to download.\n" + resultUrl);
                                context.startActivity(Intent.createChooser(intent, "Share via"));
                            }
                            // The dialog closes as soon as the chooser is started, whether or not
                            // the user completes the share.
                            dialog.dismiss();
                            Log.d("ShortUrlError", ""+resultUrl);
                        } else {
                            if(bmpUri!=null) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                intent.putExtra(Intent.EXTRA_TEXT, "Hey, i Recommed you to Download" + city.getOffername() + "like Never Before.\nClick on  on my link to download.\n" + link);
                                intent.setType("*/*");
                                context.startActivity(Intent.createChooser(intent, "Share Image"));
                            }
                            else{
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_TEXT, "Hey, i Recommed you to Download" + city.getOffername() + "like Never Before.\nClick on  on my link to download.\n" + link);
                                context.startActivity(Intent.createChooser(intent, "Share via"));
                            }
                            dialog.dismiss();
                            Log.d("ShortUrlError", ""+link);
                        }

                    }
                });

              }

        });


        dialog.show();
    }

    /**
     * Returns a file Uri for the image shown in imageView, or null. The result is null when the
     * drawable is not a BitmapDrawable, such as a placeholder of another type or no drawable at
     * all, and also when writing the file throws IOException.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable){
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image to default external storage directory
        Uri bmpUri = null;
        try {
            // The name includes the current time in milliseconds, so each share writes a new file
            // in the public Downloads folder instead of overwriting the previous one.
            File file =  new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            // Creates the Downloads directory if it is missing, so that opening the output stream
            // does not fail for that reason.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }
    /**
     * Creates a new interstitial for the given ad unit and starts loading it. The listener shows
     * the ad as soon as it loads.
     */
    private void navigate(String id) {


        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds = new InterstitialAd(getContext());
        interstitialAds.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });




        interstitialAds.setAdUnitId(id);
        interstitialAds.loadAd(adRequest);

    }
    /**
     * Called only from onAdLoaded, after navigate has assigned interstitialAds, so the field is
     * non-null here. The isLoaded check guards the show call.
     */
    public void displayInterstitial() {

            if (interstitialAds.isLoaded()) {
                interstitialAds.show();
            }

    }
    public void getad(){
        Random random = new Random();
        // nextInt(3) returns 0, 1 or 2 with equal chance, and only 1 triggers a load, so about one
        // tap in three requests an interstitial.
        int num = random.nextInt(3);
        if(num==1)
            navigate("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

    }
}
