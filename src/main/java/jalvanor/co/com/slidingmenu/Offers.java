/*
 * Fetches a JSON array of offers from the server on a background task while a non-cancelable
 * progress dialog is shown, then lists the offers in the ListView through CityListAdapter. Each
 * offer's other_parameters text has its placeholders replaced with identifiers read from default
 * shared preferences, and the result is appended to a link built from the offer's ids. Only offers
 * whose device_id is "1" become Detailslist rows. If the stored "completeprofile" value is "no",
 * onCreate also opens Profileshow before starting the fetch. onDestroy cancels the task and
 * dismisses its dialog, so it relies on onCreate having created the task.
 */
package jalvanor.co.com.slidingmenu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import jalvanor.co.com.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Offers extends Activity{
	/**
	 * Filled by onPostExecute. It stays empty, and no adapter is set, when the response is "null"
	 * or parsing fails.
	 */
	List<Detailslist> listt;
    private ListView listView;
    private SharedPreferences prefs;
	/**
	 * Passed to JSONParse, whose own url field shadows this one.
	 */
	String url = "http://www.app-server.example/Androidapp/offers.php";
	JSONParse task;
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_offers);
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
             getActionBar().setDisplayHomeAsUpEnabled(true); //Up Button for Use in Activity with Action Bar
         }
         prefs = PreferenceManager.getDefaultSharedPreferences(this);
         listView=(ListView) findViewById(R.id.listView1);
         listt = new ArrayList<Detailslist>();
         // The empty default means a missing key does not open the profile screen; only the exact
         // value "no" does.
         String profile = prefs.getString("completeprofile", "");
 		if (profile.equals("no")) {
 			// The activity is not finished, so it stays below Profileshow and the fetch below
 			// still runs.
 			startActivity(new Intent(Offers.this, Profileshow.class));
 		}
         // A new task is created on each onCreate because an AsyncTask instance can execute only
         // once.
         task = new JSONParse(this,url);
         task.execute();
	}

     @Override
     public boolean onCreateOptionsMenu(Menu menu) {
         // Inflate the menu; this adds items to the action bar if it is present.
         getMenuInflater().inflate(R.menu.offmain, menu);
         return true;
     }

     @Override
     public boolean onOptionsItemSelected(MenuItem item) {
         int itemId = item.getItemId();
         if (itemId== android.R.id.home) {
             this.finish();
         }
         return super.onOptionsItemSelected(item);
     }

     @Override
     protected void onDestroy() {
         // A cancelled task skips onPostExecute, so the dialog would stay on screen unless it is
         // dismissed here.
         task.cancel(true);
         task.pDialog.dismiss();
         super.onDestroy();
     }

    
    private class JSONParse extends AsyncTask<String, String, String> 
    {
		/**
		 * Created in onPreExecute on the UI thread, and dismissed at the end of onPostExecute or
		 * in onDestroy.
		 */
		private ProgressDialog pDialog;
		String url;
		Context context;
	    public JSONParse(Context c,String url) {
			this.context=c;
			this.url=url;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Offers.this);
			pDialog.setMessage("Getting offers ..."); 
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			JSONParser jParser = new JSONParser();
			// Runs off the UI thread; the string it returns is handed to onPostExecute.
			String response = jParser.getJSONFromUrl(url);
			return response;
		}
		@Override
		protected void onPostExecute(String result) {
			Log.e("response", result);
			String replaceText;
			// A response that is the text "null" skips parsing, and the dialog is just dismissed.
			if (!result.equals("null")) {
				try {
					String q1 = "{google_aid}";
					String q2 = "{android_id}";
					String q3 = "{device_id}";
					JSONArray dataJsonArr=new JSONArray(result) ;
					for(int i=0;i<dataJsonArr.length();i++){
						JSONObject json=dataJsonArr.getJSONObject(i);
						String otherParam=json.getString("other_parameters");
						// For example, "a={google_aid}&b={device_id}" with a stored google_aid
						// "G1" and device_id "D9" becomes "a=G1&b=D9". Keys that are not stored
						// become empty strings.
						replaceText=(otherParam.replace(q1, prefs.getString("google_aid", "")).replace(q2, prefs.getString("android_id", "")).replace(q3, prefs.getString("device_id", "")));
						Log.e("offer_name", json.getString("offer_name"));
						Log.e("long_description", json.getString("long_description"));
						Log.e("label_text_1", json.getString("label_text_1"));
						Log.e("label_value_1", json.getString("label_value_1"));
						Log.e("label_text_2", json.getString("label_text_2"));
						Log.e("label_value_2", json.getString("label_value_2"));
						Log.e("label_text_3", json.getString("label_text_3"));
						Log.e("label_value_3", json.getString("label_value_3"));
						Log.e("label_text_4", json.getString("label_text_4"));
						Log.e("label_value_4", json.getString("label_value_4"));
						Log.e("label_text_5", json.getString("label_text_5"));
						Log.e("label_value_5", json.getString("label_value_5"));
						Log.e("button_text", json.getString("button_text"));
						String url="";
						if(!replaceText.equals("")){
							// With link_url "L", offer_id "5", aff_id "7", customer_id "c",
							// mobilenum "m" and replaceText "x=1", this gives "L?5&7&cm&x=1". The
							// customer id and mobile number are joined with no separator.
							url=json.getString("link_url") + "?"+json.getString("offer_id")+"&"+json.getString("aff_id")+"&"+json.getString("customer_id")+ prefs.getString("mobilenum", "")+"&"+replaceText;
						}
						else{
							url=json.getString("link_url") + "?"+json.getString("offer_id")+"&"+json.getString("aff_id")+"&"+json.getString("customer_id")+ prefs.getString("mobilenum", "");
						}
						if(json.getString("device_id").equals("1")){
						String imageurl="http://www.app-server.example/uploads/offer/" +json.getString("logo_image");
						// An earn_amount of "12" is shown as " ₹ 12 ".
						Detailslist de = new Detailslist(imageurl, json.getString("description"), " ₹ "+json.getString("earn_amount")+" ",url, json.getString("offer_name"),json.getString("long_description"),json.getString("label_text_1"),json.getString("label_value_1"),json.getString("label_text_2"),json.getString("label_value_2"),json.getString("label_text_3"),json.getString("label_value_3"),json.getString("label_text_4"),json.getString("label_value_4"),json.getString("label_text_5"),json.getString("label_value_5"), json.getString("button_text"));
						listt.add(de);
						}
					}
					// Set after the loop, even when no offer matched.
					listView.setAdapter(new CityListAdapter(Offers.this,R.layout.rowitems,listt));
				}catch (JSONException e) {
					e.printStackTrace();}
			}
			// Reached on every path, including a parse failure.
			pDialog.dismiss();
		}
    }
     
}
