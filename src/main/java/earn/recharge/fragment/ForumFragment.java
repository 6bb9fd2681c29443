/*
 * Shows a list of offers fetched from the offers endpoint with type_id=3 in the query.
 * onCreateView may first open the profile screen, then starts the inner JSONParse task. That task
 * shows a blocking progress dialog, downloads the JSON text off the main thread, and back on the
 * main thread turns each qualifying element into a Detailslist row, filling the link's
 * placeholders from the element and from shared preferences. The running task is kept in a field
 * so onDestroyView can cancel it and close its dialog.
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

public class ForumFragment extends Fragment{

	private ListView listView;

	private SharedPreferences prefs;

	/**
	 * Rows built by onPostExecute; recreated empty on every onCreateView, so a recreated view
	 * starts from a fresh list.
	 */
	List<Detailslist> listt;
	String url="http://www.app-backend.example/Androidapp/offers.php?type_id=3";
	/**
	 * Last started task, kept so onDestroyView can cancel it.
	 */
	JSONParse task;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_forum, container, false);

		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		listView = (ListView) view.findViewById(R.id.listViewforum);
		listt = new ArrayList<Detailslist>();



        // A missing key reads as "" and does not redirect; only the exact value "no" opens the
        // profile screen, and the fetch below starts either way.
        if(prefs.getString("completeprofile","").equals("no")){

            startActivity(new Intent(getActivity(), Profileshow.class));
        }

		task = new JSONParse(getActivity(),url);
		task.execute();


		return view;
	}

	@Override
	public void onDestroyView() {
		// cancel(true) keeps onPostExecute from running, so the dialog it would have dismissed is
		// closed here instead.
		task.cancel(true);
		task.pDialog.dismiss();
		super.onDestroyView();
	}

	private class JSONParse extends AsyncTask<String, String, String> {

		String url;

		Context context;

		/**
		 * Made non-cancelable in onPreExecute, so the back key cannot close it; only onPostExecute
		 * or onDestroyView dismisses it.
		 */
		private ProgressDialog pDialog;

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

			JSONParser jParser = new JSONParser();

			// Getting JSON from URL
			String json = jParser.getJSONFromUrl(url);


			return json;

		}

		@Override
		protected void onPostExecute(String json) {

			// The literal reply "null" means no data: no adapter is set and only the dialog is
			// dismissed.
			if (!json.equals("null")) {
				try {

					JSONArray jsonArray = new JSONArray(json);

					// A missing key makes getString throw and jumps to the catch, so one bad
					// element leaves the whole list without an adapter.
					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject obj = jsonArray.getJSONObject(i);

						String offer_link_url = obj.getString("offer_link_url");
						String other_parameters = obj.getString("other_parameters");

						// Every occurrence of each {name} placeholder is replaced. Example:
						// "go?m={mobile_no}&o={offer_primary_id}" with mobilenum "555" and id "42"
						// becomes "go?m=555&o=42"; a missing preference inserts "".
						offer_link_url = offer_link_url.replace("{mobile_no}",
								prefs.getString("mobilenum", ""));
						offer_link_url = offer_link_url.replace(
								"{offer_primary_id}", obj.getString("id"));
						offer_link_url = offer_link_url.replace("{earn_amount}",
								obj.getString("earn_amount"));
						offer_link_url = offer_link_url.replace("{earn_type}",
								obj.getString("earn_type_id"));
						offer_link_url = offer_link_url.replace("{payout_amount}",
								obj.getString("payout_amount"));

						offer_link_url = offer_link_url.replace("{google_aid}",
								prefs.getString("google_aid", ""));
						offer_link_url = offer_link_url.replace("{android_id}",
								prefs.getString("android_id", ""));
						offer_link_url = offer_link_url.replace("{device_id}",
								prefs.getString("device_id", ""));

						Log.d("other_parametersdsds", other_parameters);

						// Only the three device placeholders are filled here; the text was logged
						// before this step and is not passed into the row.
						other_parameters = other_parameters.replace("{google_aid}",
								prefs.getString("google_aid", ""));
						other_parameters = other_parameters.replace("{android_id}",
								prefs.getString("android_id", ""));
						other_parameters = other_parameters.replace("{device_id}",
								prefs.getString("device_id", ""));

						Log.e("offer_name", obj.getString("offer_name"));
						Log.e("long_description", obj.getString("long_description"));

						Log.e("label_text_1", obj.getString("label_text_1"));
						Log.e("label_value_1", obj.getString("label_value_1"));

						Log.e("label_text_2", obj.getString("label_text_2"));
						Log.e("label_value_2", obj.getString("label_value_2"));

						Log.e("label_text_3", obj.getString("label_text_3"));
						Log.e("label_value_3", obj.getString("label_value_3"));

						Log.e("label_text_4", obj.getString("label_text_4"));
						Log.e("label_value_4", obj.getString("label_value_4"));

						Log.e("label_text_5", obj.getString("label_text_5"));
						Log.e("label_value_5", obj.getString("label_value_5"));

						Log.e("button_text", obj.getString("button_text"));

						other_parameters.equals("");



                        // Only elements whose device_id field is the string "1" become rows; the
                        // rest are skipped after logging.
                        if (obj.getString("device_id").equals("1")) {
                            // The logo path is appended to the uploads folder, and an earn_amount
                            // of 50 becomes " ₹ 50 "; argument order must match the Detailslist
                            // constructor.
                            Detailslist detailslist = new Detailslist(
                                    "http://www.app-backend.example/uploads/offer/"
                                            + obj.getString("logo_image"),
                                    obj.getString("description"),
                                    " ₹ "
                                            + obj.getString("earn_amount") + " ",
                                    offer_link_url,

							  obj.getString("offer_name"),
							  obj.getString("long_description"),

							  obj.getString("label_text_1"),
							  obj.getString("label_value_1"),

							  obj.getString("label_text_2"),
							  obj.getString("label_value_2"),

							  obj.getString("label_text_3"),
							  obj.getString("label_value_3"),

							  obj.getString("label_text_4"),
							  obj.getString("label_value_4"),

							  obj.getString("label_text_5"),
							  obj.getString("label_value_5"),

							  obj.getString("button_text")
							  );

					listt.add(detailslist);

				}
					}

					// The adapter is built once over the finished list, so rows appear only after
					// every element has parsed.
					CityListAdapter listadaptor = new CityListAdapter(
							getActivity(), R.layout.rowitems, listt);

					// Set the ListView adapter
					listView.setAdapter(listadaptor);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Reached after success, after a JSONException and after a "null" reply alike.
			pDialog.dismiss();
		}
	}
}
