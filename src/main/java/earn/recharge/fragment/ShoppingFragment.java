/*
 * Loads shopping offers from a fixed offers URL, fills per-user placeholders in each offer link,
 * and lists the offers whose device_id is "1". onCreateView first opens the profile screen when
 * the profile is flagged incomplete, then starts a JSONParse task. The task fetches the raw body
 * through JSONParser in the background. On the UI thread it builds Detailslist entries into listt
 * and hands the finished list to a new CityListAdapter. Offers load once per view creation, with
 * no paging or refresh.
 */
package earn.recharge.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jalvanor.co.com.R;
import jalvanor.co.com.slidingmenu.CityListAdapter;
import jalvanor.co.com.slidingmenu.Detailslist;
import jalvanor.co.com.slidingmenu.JSONParser;
import jalvanor.co.com.slidingmenu.Profileshow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingFragment extends Fragment {

    private ListView listView;
    /**
     * Filled by the task and handed to the adapter only after every offer has been processed. It
     * is recreated on each onCreateView.
     */
    List<Detailslist> listt;
    JSONParse task;
    /**
     * The fixed request URL, passed to the task through its constructor.
     */
    String url = "http://www.rewards-portal.example/Androidapp/offers.php?type_id=2";
    private SharedPreferences prefs;

    public ShoppingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shopping,
                container, false);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        listView = (ListView) rootView.findViewById(R.id.listViewShopping);
        listt = new ArrayList<Detailslist>();

        // Only the exact value "no" opens the profile screen; a missing preference reads as "" and
        // does not. The offer load below still runs either way.
        if (prefs.getString("completeprofile", "").equals("no")) {
            Intent i = new Intent(getActivity(), Profileshow.class);
            startActivity(i);
        }

        task = new JSONParse(getActivity(), url);
        task.execute();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling means onPostExecute is skipped, so the progress dialog is closed here
        // directly.
        task.cancel(true);
        task.pDialog.dismiss();
        super.onDestroyView();
    }

    private class JSONParse extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        String url;
        Context context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Getting offers ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        public JSONParse(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        protected String doInBackground(String... args) {
            // JSONParser does the network read on this worker thread, and its string is parsed
            // later in onPostExecute.
            return new JSONParser().getJSONFromUrl(url);
        }

        @Override
        protected void onPostExecute(String response) {
            Log.e("response", response);

            // Anything other than the literal text "null" goes to the JSON parser. A parse error
            // only prints a stack trace, leaving the list without an adapter.
            if (!response.equals("null")) {
                try {
                    JSONArray j = new JSONArray(response);

                    for (int i = 0; i < j.length(); i++) {
                        JSONObject jsonObj = j.getJSONObject(i);
                        // Fills the link template's placeholders with stored device values and
                        // this offer's fields. For example, with mobilenum "555" and id "7",
                        // "?m={mobile_no}&o={offer_primary_id}" becomes "?m=555&o=7". Unset
                        // preferences substitute "".
                        String offer_link_url = jsonObj.getString("offer_link_url").replace("{mobile_no}", prefs.getString("mobilenum", "")).replace("{offer_primary_id}", jsonObj.getString("id")).replace("{earn_amount}", jsonObj.getString("earn_amount")).replace("{earn_type}", jsonObj.getString("earn_type_id")).replace("{payout_amount}", jsonObj.getString("payout_amount")).replace("{google_aid}", prefs.getString("google_aid", "")).replace("{android_id}", prefs.getString("android_id", "")).replace("{device_id}", prefs.getString("device_id", ""));
                        String other_parameters = jsonObj.getString("other_parameters").replace("{google_aid}", prefs.getString("google_aid", "")).replace("{android_id}", prefs.getString("android_id", "")).replace("{device_id}", prefs.getString("device_id", ""));

                        Log.e("offer_name", jsonObj.getString("offer_name"));
                        Log.e("long_description", jsonObj.getString("long_description"));
                        Log.e("label_text_1", jsonObj.getString("label_text_1"));
                        Log.e("label_value_1", jsonObj.getString("label_value_1"));
                        Log.e("label_text_2", jsonObj.getString("label_text_2"));
                        Log.e("label_value_2", jsonObj.getString("label_value_2"));
                        Log.e("label_text_3", jsonObj.getString("label_text_3"));
                        Log.e("label_value_3", jsonObj.getString("label_value_3"));
                        Log.e("label_text_4", jsonObj.getString("label_text_4"));
                        Log.e("label_value_4", jsonObj.getString("label_value_4"));
                        Log.e("label_text_5", jsonObj.getString("label_text_5"));
                        Log.e("label_value_5", jsonObj.getString("label_value_5"));
                        Log.e("button_text", jsonObj.getString("button_text"));

                        other_parameters.equals("");

                        // Offers whose device_id is anything other than "1" are still parsed and
                        // logged, but not listed.
                        if (jsonObj.getString("device_id").equals("1")) {
                            // The logo URL is the upload folder plus logo_image. The price text
                            // wraps earn_amount as "%" + value + " ", so "5" becomes "%5 ".
                            listt.add(new Detailslist("http://www.rewards-portal.example/uploads/offer/" + jsonObj.getString("logo_image"), jsonObj.getString("description"), "%" + jsonObj.getString("earn_amount") + " ", offer_link_url, jsonObj.getString("offer_name"), jsonObj.getString("long_description"), jsonObj.getString("label_text_1"), jsonObj.getString("label_value_1"), jsonObj.getString("label_text_2"), jsonObj.getString("label_value_2"), jsonObj.getString("label_text_3"), jsonObj.getString("label_value_3"), jsonObj.getString("label_text_4"), jsonObj.getString("label_value_4"), jsonObj.getString("label_text_5"), jsonObj.getString("label_value_5"), jsonObj.getString("button_text")));
                        }

                        // Logs the first listed offer's price on each pass once at least one offer
                        // has been added.
                        if (!listt.isEmpty()) {
                            Log.e("PriceText", "" + listt.get(0).getprice());
                        }
                    }

                    // The adapter is built once after the loop, so a missing key in any offer
                    // throws before this line and nothing is shown.
                    CityListAdapter listadaptor = new CityListAdapter(getActivity(), R.layout.rowitems, listt);
                    listView.setAdapter(listadaptor);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The dialog is dismissed on every path here, including a "null" body and a parse
            // failure.
            pDialog.dismiss();
        }
    }
}
