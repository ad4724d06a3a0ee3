/*
 * Shows the signed-in user's benefit contract: header fields taken from the first contract record,
 * and a list of allowance and deduction lines. onCreate reads the user ID from USER_PREFS, binds
 * the views and, if the device is connected, starts BenefitContractApi. That task clears both
 * lists, fetches the contract JSON and fills the header list and the lines list from the Data
 * object. Only after both are filled does it write the first record into the text views and hand
 * the lines list to BenefitContractAdapter.
 */
package com.cs.ess.Activites;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.BenefitContractAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.BenefitContractResponse;
import com.cs.ess.Models.GetBenefitContractDetailsResponse;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BenefitContractActivity extends AppCompatActivity {

    TextView personal_no,name,contract_no,basic_salary,employee_grade,valid_from,valid_to,contract_period,contract_status;
    RecyclerView list_items;
    ImageView back_btn;
    SharedPreferences.Editor userPrefsEditor;
    String userId;
    SharedPreferences userPrefs;
    /**
     * Allowance and deduction rows shown in the RecyclerView. The list is cleared before each
     * fetch so rows are not appended twice.
     */
    ArrayList<BenefitContractResponse > benefitContractsDetailsLines = new ArrayList<>();
    /**
     * Contract header records. Only the element at index 0 is displayed.
     */
    ArrayList<GetBenefitContractDetailsResponse > benefitContractsDetails = new ArrayList<>();
    BenefitContractAdapter mAdapter;

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with ViewPump so that view inflation passes through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.benefit_contract);

        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        userPrefsEditor = userPrefs.edit();
        userId = userPrefs.getString("UserId", "");

        personal_no = (TextView)findViewById(R.id.personnel_no);
        name = (TextView)findViewById(R.id.name);
        contract_no = (TextView)findViewById(R.id.contract_no);
        basic_salary = (TextView)findViewById(R.id.basic_salary);
        employee_grade = (TextView)findViewById(R.id.employee_grade);
        valid_from = (TextView)findViewById(R.id.valid_from);
        valid_to = (TextView)findViewById(R.id.valid_to);
        contract_status = (TextView)findViewById(R.id.contract_status);
        list_items = (RecyclerView)findViewById(R.id.list_item);
        back_btn = (ImageView)findViewById(R.id.back_btn);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
 // Connectivity is checked here and again inside the task. When offline, only the toast is shown
 // and no request is started.
 if (!NetworkUtil.getConnectivityStatusString(BenefitContractActivity.this).equalsIgnoreCase("Not connected to Internet")) {
            new BenefitContractActivity.BenefitContractApi().execute(Constants.getbenefitcontract + "?UserId=" + userId);
                } else {
           Toast.makeText(getApplicationContext(),R.string.str_connection_error, Toast.LENGTH_SHORT).show();
    }
    }

    /**
     * The progress dialog is shown before the fetch and dismissed at the end of onPostExecute on
     * every branch.
     */
    public class BenefitContractApi extends AsyncTask<String, Integer, String> {
        private String response;
        ACProgressFlower dialog = null;
        private String networkStatus;

        @Override
        protected void onPreExecute() {
            benefitContractsDetailsLines.clear();
            benefitContractsDetails.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(BenefitContractActivity.this);
            dialog = new ACProgressFlower.Builder(BenefitContractActivity.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();


            dialog.show();
        }


        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            // When offline, the sentinel "no internet" is returned in place of a reply, and
            // onPostExecute maps it to the connection toast.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();
                response = jParser.getJSONFromUrl(url);
                Log.i("TAG", "user response:" + response);
            } else
                return "no internet";
            return response;
        }

        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BenefitContractActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(BenefitContractActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    JSONObject json1 = null;
                    try {
                        // The outer try covers a body that is not JSON and a missing Status,
                        // Message, MessageAr or Data. The inner try covers the two arrays and
                        // their fields.
                        json1 = new JSONObject(result);
                        Boolean status = json1.getBoolean("Status");
                        String Message = json1.getString("Message");
                        String Message_ar = json1.getString("MessageAr");
                        JSONObject dataobject = json1.getJSONObject("Data");
                        try {
                            // Every field is read with a throwing getter. One record missing a key
                            // therefore aborts the whole parse, and nothing is shown.
                            JSONArray requestarray = dataobject.getJSONArray("GetBenefitContractsDetails");
                            for (int i = 0; i < requestarray.length(); i++) {
                                JSONObject jsonobject = requestarray.getJSONObject(i);
                                GetBenefitContractDetailsResponse saleorder = new GetBenefitContractDetailsResponse();
                                saleorder.setCONTRACTNUM(jsonobject.getString("CONTRACTNUM"));
                                saleorder.setCONTRACTPERIODS(jsonobject.getString("CONTRACTPERIODS"));
                                saleorder.setBASICSALARY(jsonobject.getDouble("BASICSALARY"));
                                saleorder.setDATAAREAID(jsonobject.getString("DATAAREAID"));
                                saleorder.setPERSONNELNUMBER(jsonobject.getString("PERSONNELNUMBER"));
                                saleorder.setNAME(jsonobject.getString("NAME"));
                                saleorder.setEMPLOYEEGRADE(jsonobject.getString("EMPLOYEEGRADE"));
                                saleorder.setValidFrom(jsonobject.getString("ValidFrom"));
                                saleorder.setValidTo(jsonobject.getString("ValidTo"));
                                saleorder.setARABICNAME(jsonobject.getString("ARABICNAME"));
                                benefitContractsDetails.add(saleorder);
                                // get(i) returns the record just added because the list was
                                // cleared in onPreExecute.
                                Log.i("TAG", "leaverequest: " + benefitContractsDetails.get(i).getValidTo());
                            }
                            // Lines are parsed before any view is set. A malformed line therefore
                            // also leaves the header fields unset and no adapter attached.
                            JSONArray DataObject = dataobject.getJSONArray("GetBenefitContractsDetailsLines");
                            for (int i = 0; i < DataObject.length(); i++) {
                                JSONObject jsonObject1 = DataObject.getJSONObject(i);
                                BenefitContractResponse response = new BenefitContractResponse();
                                response.setAllowancededuction(jsonObject1.getString("Allowancededuction"));
                                response.setAmount(jsonObject1.getDouble("Amount"));
                                response.setCURRENCYCODE(jsonObject1.getString("CURRENCYCODE"));
                                // getInt truncates a fractional percent, so 12.5 becomes 12.
                                response.setPERCENT(jsonObject1.getInt("PERCENT"));
                                response.setDESERVEDEVERY(jsonObject1.getString("DESERVEDEVERY"));
                                benefitContractsDetailsLines.add(response);
                                Log.i("TAG", "leaverequest: " + benefitContractsDetailsLines.get(i).getAmount());
                            }
                            // If the header array is empty, the text views keep their layout
                            // values, but the lines list is still shown.
                            if (!benefitContractsDetails.isEmpty()) {
                                personal_no.setText(""+benefitContractsDetails.get(0).getPERSONNELNUMBER());
                                Log.i("TAG", "onPostExecute: "+benefitContractsDetails.get(0).getPERSONNELNUMBER());
                                name.setText(""+benefitContractsDetails.get(0).getNAME());
                                contract_no.setText(""+benefitContractsDetails.get(0).getCONTRACTNUM());
                                // BASICSALARY is read as a double and formatted with the shared
                                // priceFormat1 pattern.
                                double mstAMt = benefitContractsDetails.get(0).getBASICSALARY();
                                basic_salary.setText(""+Constants.priceFormat1.format(mstAMt));
                                employee_grade.setText(""+benefitContractsDetails.get(0).getEMPLOYEEGRADE());
                                SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
                                // Locale.US keeps the English month abbreviation and the AM/PM
                                // parsing the same whatever the device language.
                                SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                String ValidFrom = benefitContractsDetails.get(0).getValidFrom();
                                String  ValidTo = benefitContractsDetails.get(0).getValidTo();
                                try {
                                    // Both dates are parsed before either string is reassigned. If
                                    // either parse fails, both fields keep the raw server text, so
                                    // they are reformatted together or not at all.
                                    Date date = inputFormat.parse(ValidFrom);
                                    Date date1 = inputFormat.parse(ValidTo);
                                    ValidFrom = outputFormat.format(date);
                                    ValidTo = outputFormat.format(date1);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                valid_from.setText(""+ValidFrom);
                                valid_to.setText(""+ValidTo);
                            }
                            LinearLayoutManager layoutManager = new LinearLayoutManager(BenefitContractActivity.this);
                            list_items.setLayoutManager(layoutManager);
                            // This replaces the linear manager set just above. A grid with one
                            // span lays the rows out in a single column.
                            list_items.setLayoutManager(new GridLayoutManager(BenefitContractActivity.this, 1));
                            mAdapter = new BenefitContractAdapter(BenefitContractActivity.this,benefitContractsDetailsLines);
                            list_items.setAdapter(mAdapter);
                        } catch (JSONException e) {

                            e.printStackTrace();
                            // Both catches show the same toast, so a body that is not JSON and a
                            // record missing a field look the same to the user.
                            Toast.makeText(BenefitContractActivity.this, "Unable to load contract details", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                        Toast.makeText(BenefitContractActivity.this, "Unable to load contract details", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(BenefitContractActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed after every branch so the spinner does not stay up after a
            // failure.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }
}
