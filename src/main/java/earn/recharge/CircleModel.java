/*
 * One circle entry, filled through setters. Only the area name and circle code have getters, and
 * toString hands the area name to ArrayAdapter-based lists such as CircleAdapter as each row's
 * text.
 */
package earn.recharge;

public class CircleModel {
    String id, area_name, circle_code, status, sort_order;

    public void setId(String id) {
        this.id = id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getCircle_code() {
        return circle_code;
    }

    public void setCircle_code(String circle_code) {
        this.circle_code = circle_code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    // The spinner shows this, and ReedemFragmentNew compares it with "Select Circle".
    @Override
    public String toString() {
        return area_name;
    }
}
