/*
 * Drives a mobile recharge screen: it loads telecom circles, then the operator list and the user's
 * balance from a web service, validates the form, and posts a recharge request whose reply opens
 * an order summary. On creation, MobileState fetches circles on a background thread and, once they
 * parse, starts JSONParse, which fetches operators (cached in shared preferences under "mobiles")
 * and the balance. The submit button runs Rechargerequest, which calls trchargeamount, launches
 * the summary, then starts JSONParse again so the balance and operator list are refreshed. The
 * fields task and dialog are reassigned by each started task, so onDestroy can cancel and dismiss
 * the latest one.
 */
package earn.recharge.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import earn.recharge.CircleModel;
import earn.recharge.slidingmenu.adapter.CircleAdapter;
import earn.recharge.utility.Connections;

import jalvanor.co.com.R;
import jalvanor.co.com.slidingmenu.OrderSummaryActivity;
import jalvanor.co.com.slidingmenu.Wall;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReedemFragmentNew extends Fragment {

    TextView mybalance;
    /**
     * Balance text from the server, kept as a string. With the "0.00" default, any submit before
     * the balance loads fails the balance check: "0.00" becomes "0" after removing ".00", and no
     * amount of 50 or more is at most 0.
     */
    String balanceamount = "0.00";
    EditText number, amount;
    Button submit;
    Spinner spinnerOperator;

    /**
     * Circle entries backing spinnerCircle. Index 0 is a placeholder "Select Circle" entry, so
     * spinner positions map directly onto list indices.
     */
    ArrayList<CircleModel> circleModelArrayList;
    RadioButton radioBtnPostpad, radioBtnPrepaid;
    Spinner spinnerCircle;
    RadioGroup radiogroup;
    Connections connections;
    /**
     * Operator data parsed from the "mobiles" JSON. mobilename carries an extra "Select Operator"
     * entry at index 0, so it is one longer than the other three arrays, which hold the first real
     * operator at index 0.
     */
    String[] mobilename, mobilevalue, mobile_operator_id, mobile_logo_img;
    private SharedPreferences prefs;
    private AdView mAdView;
    /**
     * circle_code is set by the circle spinner. rechargeType is set on submit, and mobileLogoUrl
     * and operatorName are set during the request and then passed to the order summary.
     */
    String circle_code,rechargeType="",mobileLogoUrl="",
            operatorName="";
    /**
     * mobileselected is the raw operator spinner position, counting the placeholder. conn_type is
     * 1 for prepaid and 2 for postpaid, as set in the submit handler.
     */
    int type, mobileselected,conn_type;
    /**
     * Most recently started background task, replaced on each execute call and cancelled in
     * onDestroy.
     */
    AsyncTask<String, String, String> task;
    /**
     * Progress dialog of the most recent task, assigned in each task's onPreExecute so onDestroy
     * can dismiss it.
     */
    ProgressDialog dialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redeem_new, container, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mybalance = (TextView) view.findViewById(R.id.balance);
        number = (EditText) view.findViewById(R.id.et_mobileNumber);
        amount = (EditText) view.findViewById(R.id.et_Amount);
        spinnerOperator = (Spinner) view.findViewById(R.id.spinnerOperator);
        spinnerCircle=(Spinner)view.findViewById(R.id.spinnerCircle);
        submit = (Button) view.findViewById(R.id.btn_proceedToRecharge);
        radioBtnPostpad=(RadioButton)view.findViewById(R.id.radioBtnPostpad);
        radioBtnPrepaid=(RadioButton)view.findViewById(R.id.radioBtnPrepaid);
        radiogroup=(RadioGroup)view.findViewById(R.id.radiogroup);
        connections = new Connections();
        mAdView = (AdView) view.findViewById(R.id.adView);
        // Requests a banner ad for the view; its lifecycle is forwarded in onPause, onResume and
        // onDestroy.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Checks run in order and the first failing one reports and stops: number empty, number
        // not 10 characters, operator placeholder, circle placeholder, amount empty, amount below
        // 50, amount above balance, no network. The request starts only when all of them pass.
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The connection type is read on every press, before validation, so a later change
                // of radio button is picked up. Postpaid is taken whenever prepaid is not checked.
                if (radioBtnPrepaid.isChecked())
                {
                    rechargeType=radioBtnPrepaid.getText().toString();
                    conn_type=1;
                } else {
                    rechargeType=radioBtnPostpad.getText().toString();
                    conn_type=2;
                }
                if (number.getText().toString().equalsIgnoreCase("")) {
                    number.setError("Please Enter Mobile Number");
                } else if (number.getText().toString().length() != 10) {
                    number.setError("Please Enter Valid Number");
                } else if (spinnerOperator.getSelectedItem().toString().equalsIgnoreCase("Select Operator")){
                    Toast.makeText(getActivity(), "Please Select Operator", Toast.LENGTH_SHORT).show();
                }else if (spinnerCircle.getSelectedItem().toString().equalsIgnoreCase("Select Circle")){
                    Toast.makeText(getActivity(), "please Select Circle", Toast.LENGTH_SHORT).show();
                } else if (amount.getText().toString().equalsIgnoreCase("")) {
                    amount.setError("Please Enter Amount");
                } else if (Integer.valueOf(amount.getText().toString()) >= 50) {
                    // Example: a balance of "120.00" becomes "120", parsed to 120.0. An amount of
                    // 100 passes, while 150 shows the insufficient balance toast.
                    if (Float.parseFloat(amount.getText().toString()) <= (Float.parseFloat(balanceamount.replace(".00", "")))) {
                        if (connections.hasConnectionNoDialog(getActivity())) {
                            // The task reads the form fields and the selected positions itself, on
                            // its background thread.
                            task = new Rechargerequest(getActivity()).execute();
                        } else {
                            Toast.makeText(getActivity(), "Please Check Network Connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "You Doe's Not Have Sufficient balance", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    amount.setError("Enter Above 50 Amount");
                }
            }
        });

        spinnerOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The position counts the placeholder at 0, so trchargeamount subtracts 1 to index
                // the arrays that lack it. Example: position 3 uses mobilename[3] and
                // mobilevalue[2].
                mobileselected=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.i("Message","Nothing is selected");
            }
        });


        spinnerCircle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes circleModelArrayList directly because the adapter was built
                // from that same list, placeholder included.
                circle_code=circleModelArrayList.get(position).getCircle_code();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Circles load first, and the operator and balance load is chained from
        // MobileState.onPostExecute. Without a network at creation, neither spinner is filled.
        if (connections.hasConnectionNoDialog(getActivity())) {
            task = new MobileState().execute();
        }else
        {
            Toast.makeText(getActivity(), "please Check Network Connections", Toast.LENGTH_SHORT).show();
        }



        return view;
    }

    @Override
    public void onPause() {
        // Pauses the banner before the fragment stops, while onResume resumes it only after
        // super.onResume has run.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Only the last started task is cancelled. Its onPreExecute ran on the main thread during
        // execute, so dialog was set by then.
        if (task != null) {
            task.cancel(true);
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Posts the given number and the type field as a URL-encoded form to the profile endpoint and
     * returns the whole reply, with "\n" after each line. Any failure leaves result as "".
     * JSONParse reads this reply as a JSON array of balance records.
     */
    public String reggetdata(String mobileNum) {
        String result = "";
        BufferedReader reader = null;
        try {
            // Defined URL  where to send data
            String data = URLEncoder.encode("num", "UTF-8") + "=" + URLEncoder.encode(mobileNum, "UTF-8");
            data += "&" + URLEncoder.encode("type", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(type), "UTF-8");
            URL url = new URL("https://www.topup-service.example/Androidapp/profile.php");

            // Send POST data request

            URLConnection conn = url.openConnection();
            // setDoOutput makes the connection send a request body, which for HTTP means a POST.
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.flush();
            // The body must be written and closed before getInputStream, which sends the request
            // and waits for the reply.
            wr.close();

            // Get the server response

            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = null;

            // Read Server Response
            while ((line = reader.readLine()) != null) {
                // Append server response in string
                sb.append(line + "\n");
            }


            result = sb.toString();
        } catch (Exception ex) {
        } finally {
            // If the connection failed before reader was created, close throws on null and the
            // empty catch swallows it.
            try {
                reader.close();
            } catch (Exception ex) {
            }
        }

        return result;
    }

    /**
     * Same form post as reggetdata, sending only the type field, to the circle endpoint. On
     * failure it returns null rather than "", and MobileState checks for null to show an error
     * toast.
     */
    private String getCircleCode() {
        String result = "";
        BufferedReader reader = null;
        try {
            // Defined URL  where to send data
            String data = URLEncoder.encode("type", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(type), "UTF-8");
            URL url = new URL("http://www.topup-service.example/Androidapp/mobilestate.php");

            // Send POST data request

            URLConnection conn = url.openConnection();
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.flush();
            wr.close();

            // Get the server response

            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = null;

            // Read Server Response
            while ((line = reader.readLine()) != null) {
                // Append server response in string
                sb.append(line + "\n");
            }


            result = sb.toString();
        } catch (Exception ex) {
            result = null;
        } finally {
            try {
                reader.close();
            } catch (Exception ex) {
            }
        }
        System.out.print(result);
        return result;
    }

    /**
     * Fetches the operator list JSON and, on success, stores it in shared preferences under
     * "mobiles" with commit, which writes synchronously on this background thread. JSONParse reads
     * the list back from preferences, not from this return value.
     */
    public String getmobile() {
        String result = "";
        BufferedReader reader = null;
        try {
            // Defined URL  where to send data
            String data = URLEncoder.encode("type", "UTF-8") + "=" +
                    URLEncoder.encode(String.valueOf(type), "UTF-8");
            URL url = new URL("http://www.topup-service.example/Androidapp/mobilecompany.php");

            // Send POST data request

            URLConnection conn = url.openConnection();
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.flush();
            wr.close();

            // Get the server response

            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = null;

            // Read Server Response
            while ((line = reader.readLine()) != null) {
                // Append server response in string
                sb.append(line + "\n");
            }


            result = sb.toString();
            Log.d("MobileCompanyResponce", result);
        } catch (Exception ex) {
            // Returning from the catch skips the preference write, so a failed fetch leaves any
            // previously cached operator list in place.
            return result;
        } finally {
            try {
                reader.close();
            } catch (Exception ex) {
            }
        }
        System.out.print(result);
        prefs.edit().putString("mobiles", result).commit();

        return result;
    }

    /**
     * Builds and posts the recharge form and returns the raw reply, or "" on failure. It reads the
     * amount EditText and the fields mobileselected, circle_code and balanceamount directly from
     * the background thread, so it sees their values at the moment it reaches each line.
     */
    public String trchargeamount(String mobileNum) {
        String result = "";
        BufferedReader reader = null;
        try {	// Defined URL  where to send data
            // A random key in 0..9999 goes through Wall.encrypt and then Wall.bytesToHex, and the
            // result is sent as the "type" parameter. If that step throws, the exception is
            // printed and an empty string is sent.
            Random r = new Random();
            int key = r.nextInt(10000);

            Wall wall = new Wall();
            String encryptedKey = "";
            byte[] encrypted;
            try {
                encrypted = wall.encrypt(String.valueOf(key));
                encryptedKey = Wall.bytesToHex(encrypted);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String data = URLEncoder.encode("num", "UTF-8") + "=" + URLEncoder.encode(mobileNum, "UTF-8");
            data += "&" + URLEncoder.encode("type", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(encryptedKey), "UTF-8");
            // ".00" is appended, so an entered "100" is sent as "100.00".
            data += "&" + URLEncoder.encode("amount", "UTF-8") + "=" + URLEncoder.encode(amount.getText().toString() + ".00", "UTF-8");
            data += "&" + URLEncoder.encode("uid", "UTF-8") + "=" + URLEncoder.encode(prefs.getString("userid", ""), "UTF-8");
            // Uses mobileselected - 1 because these arrays lack the placeholder. Example: spinner
            // position 1 uses index 0, the first operator.
            data += "&" + URLEncoder.encode("mobilecomp", "UTF-8") + "=" + URLEncoder.encode(mobilevalue[mobileselected-1], "UTF-8");
            data += "&" + URLEncoder.encode("currentbalance", "UTF-8") + "=" + URLEncoder.encode(balanceamount, "UTF-8");
            data += "&" + URLEncoder.encode("conn_type", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(conn_type), "UTF-8");
            data += "&" + URLEncoder.encode("circle_code", "UTF-8") + "=" + URLEncoder.encode(circle_code, "UTF-8");
            data += "&" + URLEncoder.encode("operator_id", "UTF-8") + "=" + URLEncoder.encode(mobile_operator_id[mobileselected-1], "UTF-8");


            mobileLogoUrl=mobile_logo_img[mobileselected-1];
            // mobilename keeps the placeholder at 0, so the unshifted position names the same
            // operator as index mobileselected - 1 in the other arrays.
            operatorName=mobilename[mobileselected];
            Log.d("num", ""+mobileNum);
            Log.d("type", ""+encryptedKey);
            Log.d("amount", ""+amount.getText().toString());
            Log.d("uid", ""+prefs.getString("userid", ""));
            Log.d("mobilecomp", ""+mobilevalue[mobileselected-1]);
            Log.d("currentbalance", ""+balanceamount);
            Log.d("conn_type", ""+String.valueOf(conn_type));
            Log.d("circle_code", ""+circle_code);
            Log.d("operator_id", ""+mobile_operator_id[mobileselected-1]);


            URL url = new URL("https://www.topup-service.example/Androidapp/newrechargerequest-dev1.php");


            // Send POST data request

            URLConnection conn = url.openConnection();
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.flush();
            wr.close();

            // Get the server response

            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = null;

            // Read Server Response
            while ((line = reader.readLine()) != null) {
                // Append server response in string
                sb.append(line + "\n");
            }

            result = sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * Fetches the operator list and the balance in the background. onPostExecute takes the balance
     * from the returned profile reply and the operators from the cached "mobiles" preference.
     */
    private class JSONParse extends AsyncTask<String, String, String> {
        Context context;
        String amount;
        private ProgressDialog pDialog;

        public JSONParse(Context activity) {
            this.context = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Getting Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            // Hands this dialog to the fragment so onDestroy can dismiss it.
            dialog = pDialog;

        }

        protected String doInBackground(String... folder) {
            // The return value of getmobile is ignored; only its side effect of caching the list
            // matters here. The number sent comes from the "mobilenum" preference, or "" if that
            // preference is absent.
            getmobile();
            return reggetdata(prefs.getString("mobilenum",""));
        }

        protected void onPostExecute(String result) {
            Log.e("RechargeResponse", result);
            // Only the exact text "null" is skipped here. An empty reply from a failed request
            // reaches JSONArray and ends in the catch, so the shown balance stays unchanged.
            if(!result.equals("null"))
            {
                JSONArray jArray = null;
                try {
                    jArray = new JSONArray(result);
                    Log.e("length", String.valueOf(jArray.length()));
                    // Each record overwrites balanceamount, so with several records the last one's
                    // balance_amount is shown and used by the submit check.
                    for (int k = 0; k < jArray.length(); k++) {
                        JSONObject jresults = jArray.getJSONObject(k);
                        Log.e("balance", jresults.getString("balance_amount"));
                        balanceamount=jresults.getString("balance_amount");
                    }
                    mybalance.setText(getString(R.string.balance) + balanceamount);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONArray jArray = null;
            try {
                // If nothing was ever cached, getString returns "", JSONArray throws, and the
                // operator spinner keeps its previous adapter.
                jArray = new JSONArray(prefs.getString("mobiles",""));
                Log.e("length", String.valueOf(jArray.length()));
                // index 0 of mobilename holds the placeholder entry
                mobilename = new String[jArray.length() + 1];
                mobilevalue = new String[jArray.length()];
                mobile_operator_id=new String[jArray.length()];
                mobile_logo_img=new String[jArray.length()];
                mobilename[0] = "Select Operator";
                Log.d("OperatorResponce",result+"");

                // Example: with two operators A and B, mobilename is ["Select Operator", A, B] and
                // mobilevalue is [idA, idB].
                for (int k = 0; k < jArray.length(); k++) {
                    JSONObject jresults = jArray.getJSONObject(k);
                    Log.e("balance11111", jArray+"");
                    mobilename[k + 1] = jresults.getString("mobile_company_name");
                    mobilevalue[k] = jresults.getString("id");
                    mobile_operator_id[k]=jresults.getString("operator_id");
                    mobile_logo_img[k]=jresults.getString("logo_image");

                }
                // Creating the ArrayAdapter instance having the operator list
                ArrayAdapter<String> aa = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, mobilename);
                spinnerOperator.setAdapter(aa);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after both try blocks, so the dialog closes whether or not parsing succeeded.
            pDialog.dismiss();

        }
    }



    /**
     * Posts the recharge through trchargeamount and opens OrderSummaryActivity with the outcome,
     * then starts a reload of balance and operators.
     */
    private class Rechargerequest extends AsyncTask<String, String, String> {
        Context context;
        private ProgressDialog pDialog;

        public Rechargerequest(Context activity) {
            this.context = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Request For Reacharge ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            dialog = pDialog;

        }

        protected String doInBackground(String... folder) {

            // The number is read here, on the background thread.
            return trchargeamount(number.getText().toString());
        }

        protected void onPostExecute(String result) {
            Log.e("ReedamRechargeResponse", result);
            try {
                JSONObject jsonObject = new JSONObject(result);

                // Only status "1" (case-insensitive) counts as success. Any other value opens the
                // same summary screen marked "Error". A missing status or txn_id key throws
                // JSONException and shows the toast instead of opening the summary.
                if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                    Intent myintent=new Intent(getActivity(),OrderSummaryActivity.class);
                    // The extras read the form fields now, before they are cleared below.
                    myintent.putExtra("Amount", amount.getText().toString());
                    myintent.putExtra("txn_id", jsonObject.getString("txn_id"));
                    myintent.putExtra("status", "Sucess");
                    myintent.putExtra("logoUrl", mobileLogoUrl);
                    myintent.putExtra("operatorName", operatorName);
                    myintent.putExtra("MobileNumber", number.getText().toString());
                    startActivity(myintent);
                    Log.d("LogoUrl", mobileLogoUrl);


                }

                else
                {
                    Intent myintent=new Intent(getActivity(),OrderSummaryActivity.class);

                    myintent.putExtra("Amount", amount.getText().toString());
                    myintent.putExtra("txn_id", jsonObject.getString("txn_id"));
                    myintent.putExtra("status", "Error");
                    myintent.putExtra("logoUrl", mobileLogoUrl);
                    myintent.putExtra("operatorName", operatorName);
                    myintent.putExtra("MobileNumber", number.getText().toString());
                    Log.d("LogoUrl", mobileLogoUrl);
                    startActivity(myintent);

                }



                Log.e("ReedamRechargeResponse1", result);



            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }

            // Clearing and reloading run after success, failure or a parse error alike. JSONParse
            // refreshes the balance so the next balance check uses the post-recharge value.
            number.setText("");
            amount.setText("");
            pDialog.dismiss();
            task = new JSONParse(getActivity()).execute();


        }

    }


    /**
     * Fetches circles in the background. The reply is kept in the circle field as well as
     * returned, and onPostExecute reads the field.
     */
    private class MobileState extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        String circle="";

        @Override
        protected String doInBackground(String... params) {
            circle = getCircleCode();
            return circle;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Getting Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            dialog = pDialog;

        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is closed first, so it goes away on every outcome, including the error
            // toast below.
            if (pDialog.isShowing()){
                pDialog.dismiss();
            }
            // null means the fetch threw. An empty or malformed reply instead reaches the JSON
            // parse and ends in the catch, so the spinner gets no new adapter and JSONParse is not
            // started.
            if (circle!=null)
            {
                JSONArray jArray = null;
                try {
                    circleModelArrayList=new ArrayList<>();
                    jArray = new JSONArray(circle);

                    CircleModel circleModel=new CircleModel();
                    circleModel.setArea_name("Select Circle");
                    // The placeholder sits at index 0 so spinner positions line up with list
                    // indices and the submit check can reject it.
                    circleModelArrayList.add(0,circleModel);

                    Log.d("dvdfdgdgd","" +jArray);
                    for (int i=0;i<jArray.length();i++)
                    {
                        CircleModel model=new CircleModel();
                        JSONObject jsonObject =jArray.getJSONObject(i);

                        model.setId(jsonObject.getString("id"));
                        model.setArea_name(jsonObject.getString("area_name"));
                        model.setCircle_code(jsonObject.getString("circle_code"));
                        model.setStatus(jsonObject.getString("status"));
                        model.setSort_order(jsonObject.getString("sort_order"));


                        circleModelArrayList.add(model);
                    }
                    CircleAdapter adapter=new CircleAdapter(getActivity(),circleModelArrayList);
                    spinnerCircle.setAdapter(adapter);
                    Log.d("dvdfdgdgd",circleModelArrayList.size()+"");

                    // Chained here so the operator and balance load starts only after the circles
                    // have parsed.
                    task = new JSONParse(getActivity()).execute();


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else
            {
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }

        }


    }



}
