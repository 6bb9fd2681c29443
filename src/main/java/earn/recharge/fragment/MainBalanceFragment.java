/*
 * Shows the user's account statement (date, particulars, credit, debit, balance) in a
 * pull-to-refresh list, one page of 10 rows per request. Each JSONParse run shows a progress
 * dialog, calls reggetdata on a background thread to POST the user id, type and page number, and
 * on the main thread appends the parsed rows to list1, which the adapter displays. The page field
 * is shared: the refresh listener advances it, reggetdata sends it, and onPostExecute steps it
 * back when the reply cannot be parsed.
 */
package earn.recharge.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import earn.recharge.custom.AccountSummaryAdapter;
import earn.recharge.model.AccountSummaryModel;
import earn.recharge.utility.Connections;

import jalvanor.co.com.R;
import jalvanor.co.com.slidingmenu.Accountsumdata;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainBalanceFragment extends Fragment{

    private ListView listView;
    /**
     * Sent as the type parameter; as an int field it starts at 0.
     */
    int type;
    List<Accountsumdata> listt;
    private SharedPreferences prefs;
    LinearLayout ll_accountSummary;
    PullToRefreshListView pull_refresh_main_balance;
    AccountSummaryAdapter adapter;
    /**
     * 1-based number of the page to request next; reggetdata reads it when the request runs.
     */
    int page=1;
    JSONParse task;

    /**
     * The adapter's backing list; rows are only appended, so each page lands below those already
     * shown.
     */
    ArrayList<AccountSummaryModel> list1;
    Connections connections;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_balance, container, false);

        ll_accountSummary=(LinearLayout)view.findViewById(R.id.ll_accountSummary);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        listView = (ListView) view.findViewById(R.id.listView1);

        pull_refresh_main_balance = (PullToRefreshListView)view.findViewById(R.id.pull_refresh_main_balance);

        listt = new ArrayList<Accountsumdata>();

        list1 = new ArrayList<>();
        adapter = new AccountSummaryAdapter(getActivity(), list1);

        pull_refresh_main_balance.setAdapter(adapter);

        task = new JSONParse(getActivity());
        task.execute(); // loads the first page of the account summary (10 rows)

        // pull to refresh loads the next page from the server
        pull_refresh_main_balance.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the task starts because reggetdata reads the field at run time:
                // after the first load page is 1, so the first pull asks for page 2.
                page++;
                task = new JSONParse(getActivity());
                task.execute();

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // cancel(true) keeps onPostExecute from running, so its dialog is dismissed here instead.
        task.cancel(true);
        task.pDialog.dismiss();
        super.onDestroyView();
    }

    private class JSONParse extends AsyncTask<String, String, String> {

        Context context;

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Getting data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        public JSONParse(Context context) {
            this.context = context;
        }



        @Override
        protected String doInBackground(String... args) {

            // An empty uid is sent when no userid is stored.
            String json = reggetdata(prefs.getString("userid", ""));


            return json;

        }

        @Override
        protected void onPostExecute(String json) {

            Log.e("responseMainbalance",json);
            ArrayList<AccountSummaryModel> list = new ArrayList<AccountSummaryModel>();

            // reggetdata returns "" on any network error; that is not "null", so new JSONArray
            // throws and the catch path runs.
            if (!json.equals("null")) {
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    Log.e("length",String.valueOf(jsonArray.length()));

                    // An empty page shows only a toast and page is not stepped back, so after an
                    // empty page 3 the next pull asks for page 4.
                    if (jsonArray.length() == 0) {


                        
                         Toast.makeText(context, "No Record Found",
                                  Toast.LENGTH_SHORT).show();

                    }
                    else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AccountSummaryModel model = new AccountSummaryModel();

                            JSONObject obj = jsonArray.getJSONObject(i);
                            // The key is the full expression text, so it must match the reply's
                            // field name character for character.
                            model.setDATE_FORMAT(obj.getString("DATE_FORMAT(created, '%d-%M-%y')"));
                            model.setParticulars(obj.getString("particulars"));
                            model.setCredit(obj.getString("credit"));
                            model.setDebit(obj.getString("debit"));
                            model.setBalance(obj.getString("balance"));
                            list.add(model);

                        }

                        // Appending to list1 and notifying updates the list in place without
                        // replacing the adapter.
                        list1.addAll(list);
                        adapter.notifyDataSetChanged();
                        Log.d("ModeListSize",""+list.size());
                    }
                    Log.d("AccountSummaryListSize",""+listt.size());

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Undo the increment so the failed page is requested again: a pull moves page
                    // to 3, parsing fails, page returns to 2, and the next pull asks for 3.
                    page--;
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
            // Runs on every outcome so the refresh spinner stops even when nothing was added.
            pull_refresh_main_balance.onRefreshComplete();
            pDialog.dismiss();
        }
    }


    /**
     * Blocking, so it runs from doInBackground. Posts form-encoded fields such as
     * uid=7&type=0&rows=10&page=2 and returns the reply lines joined with newlines, or "" if any
     * step throws.
     */
    public String reggetdata(String user_id) {

        String response = "";


        BufferedReader bufferedReader = null;
        try {

            // Encode parameters
            String data = URLEncoder.encode("uid", "UTF-8") + "="
                    + URLEncoder.encode(user_id, "UTF-8");

            data += "&" + URLEncoder.encode("type", "UTF-8") + "="
                    + URLEncoder.encode(String.valueOf(type), "UTF-8");

            data += "&" + URLEncoder.encode("rows", "UTF-8") + "="
                    + URLEncoder.encode("10", "UTF-8");

            data +="&"+ URLEncoder.encode("page", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(page), "UTF-8");
            Log.e("data", data);



            // Defined URL to manage
            URL url = new URL("https://www.app-backend.example/Androidapp/accountsummary.php");

            URLConnection connection = url.openConnection();
            // Enabling output makes the HTTP connection send the body as a POST.
            connection.setDoOutput(true);

            OutputStreamWriter wr = new OutputStreamWriter(
                    connection.getOutputStream());

            // Write parameters to server
            wr.write(data);
            wr.flush();
            // The body must be written and closed before getInputStream sends the request and
            // waits for the reply.
            wr.close();

            // Save server response
            bufferedReader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));

            // Read Server Response
            StringBuilder sb = new StringBuilder();
            String line1 = "";


            // Read Server Response
            while ((line1 = bufferedReader.readLine()) != null) {
                // Append server response in string
                sb.append(line1 + "\n");
            }

            response = sb.toString();

        } catch (Exception e) {
        } finally {
            // bufferedReader is still null if the request failed before reading; that exception is
            // swallowed so the empty response is returned.
            try {
                bufferedReader.close();
            } catch (Exception ex) {
            }
        }

        return response;
    }

}
