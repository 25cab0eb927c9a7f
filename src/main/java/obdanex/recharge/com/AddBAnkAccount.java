/*
 * Shows a form for adding a bank account and, on submit, checks that each of the six fields is
 * non-empty. It then sends the fields as URL-encoded query parameters of a blocking GET to the
 * CreateBank endpoint through getJSON. The reply is shown in txterror and parsed for its "status"
 * field. A status starting with "Suc" replaces the content frame with BankAccount, as the cancel
 * button always does. The IsDefault parameter is "true" only when the default checkbox is ticked.
 */
package obdanex.recharge.com;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBAnkAccount extends Fragment {
/**
 * Holds the parsed reply of the latest CreateBank request; it is overwritten on each submit.
 */
JSONObject jObject;
private CheckBox chkdefault;
ViewPager viewPager;
private SessionManager sessionManager;
String webgorej, webconc;
private String septur, obdanex;
private TextView txterror;
	public  AddBAnkAccount ()
	{
		
	}
	@Override
	    public void onCreate(Bundle savedInstanceState) {
	 
	        super.onCreate(savedInstanceState);
	    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 sessionManager = new SessionManager(getActivity());
		if (sessionManager.isUserLogin()) {
			sessionManager.getSavedUserName();}
	
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.addbankaccount, container,
				false);
		  webgorej = "http://portal-a.example";
		  webconc = "http://portal-b.example";
		  septur = "http://portal-c.example";
		  obdanex = "http://api-main.example";
		txterror =(TextView)rootView.findViewById(R.id.txterror);
		Button btncreate = (Button) rootView.findViewById(R.id.btncreate);
		EditText etbanknme = (EditText) rootView.findViewById(R.id.etbanknme);
		EditText etbranchname = (EditText) rootView
				.findViewById(R.id.etbranchname);
		EditText etpayyenmae = (EditText) rootView
				.findViewById(R.id.etpayyenmae);
		EditText etactno = (EditText) rootView.findViewById(R.id.etactno);
		EditText etifsc = (EditText) rootView.findViewById(R.id.etifsc);
		EditText etacttype = (EditText) rootView.findViewById(R.id.etacttype);
		chkdefault = (CheckBox) rootView.findViewById(R.id.chkdefault);
		chkdefault.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if (chkdefault.isChecked()) {
				
				}
			}
		});
		Button btnCancle = (Button) rootView.findViewById(R.id.btnCancle);
		btnCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btnCancle:
					// Replacing flContent and adding the transaction to the back stack lets Back
					// return to this form.
					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.flContent, new BankAccount());
					ft.addToBackStack(null);
					ft.commit();

					break;
				}
			}
		});
		btncreate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btncreate:
					String bankname = etbanknme.getText().toString();
					String branchname = etbranchname.getText().toString();
					String payyename = etpayyenmae.getText().toString();
					String accountno = etactno.getText().toString();
					String ifsccode = etifsc.getText().toString();
					String accountcode = etacttype.getText().toString();
					// Three outcomes in order: ticked and all valid sends IsDefault=true, unticked
					// and all valid sends IsDefault=false, otherwise the first invalid field gets
					// an error. For example, with bank name and IFSC both empty, only the bank
					// name field shows an error.
					if (chkdefault.isChecked() && isValidbankname(bankname) && isValidbranchname(branchname) &&
							isValidpayeename(payyename) && isValidaccountno(accountno) && isValidifsccode(ifsccode) && isValidAccounttype(accountcode)) {
						try {
							// Uri.encode percent-encodes each value, so a bank name like "State
							// Bank" travels as "State%20Bank" and an '&' in a field cannot split
							// the query. If getJSON returns a body that is not a JSON object, the
							// constructor throws JSONException and the form stays as it is.
							jObject = new JSONObject(getJSON(obdanex
									+ "/api/APIBank/CreateBank?UserName="
									+ Uri.encode(sessionManager.getSavedUserName())
									+ "&BankName="
									+ Uri.encode(etbanknme.getText().toString())
									+ "&BranchName="
									+ Uri.encode(etbranchname.getText().toString())
									+ "&Payeename="
									+ Uri.encode(etpayyenmae.getText().toString())
									+ "&AccountNumber="
									+ Uri.encode(etactno.getText().toString())
									+ "&IFSCcode="
									+ Uri.encode(etifsc.getText().toString())
									+ "&AccountType="
									+ Uri.encode(etacttype.getText().toString())
									+ "&IsDefault=" + "true"));
							// The reply is shown raw in txterror and then parsed again from that
							// text. getString throws JSONException when "status" is absent, which
							// the catch below absorbs.
							txterror.setText(jObject.toString());
							String p=txterror.getText().toString();
							JSONObject jsonObject3 = new JSONObject(p);
							String status = jsonObject3.getString("status");
						// A prefix check, so "Success" navigates away. Any other status leaves the
						// user on the form with the reply text visible.
						if(status.startsWith("Suc"))
						{
							FragmentManager fm = getFragmentManager();
							FragmentTransaction ft = fm.beginTransaction();
							ft.replace(R.id.flContent, new BankAccount());
							ft.addToBackStack(null);
							ft.commit();
						}
							
						
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					else if(isValidbankname(bankname) && isValidbranchname(branchname) &&
							isValidpayeename(payyename) && isValidaccountno(accountno) && isValidifsccode(ifsccode) && isValidAccounttype(accountcode))
					{
						try {
							jObject = new JSONObject(getJSON(obdanex
									+ "/api/APIBank/CreateBank?UserName="
									+ Uri.encode(sessionManager.getSavedUserName())
									+ "&BankName="
									+ Uri.encode(etbanknme.getText().toString())
									+ "&BranchName="
									+ Uri.encode(etbranchname.getText().toString())
									+ "&Payeename="
									+ Uri.encode(etpayyenmae.getText().toString())
									+ "&AccountNumber="
									+ Uri.encode(etactno.getText().toString())
									+ "&IFSCcode="
									+ Uri.encode(etifsc.getText().toString())
									+ "&AccountType="
									+ Uri.encode(etacttype.getText().toString())
									+ "&IsDefault=" + "false"));
							txterror.setText(jObject.toString());
							String p=txterror.getText().toString();
							JSONObject jsonObject3 = new JSONObject(p);
							String status = jsonObject3.getString("status");
						if(status.startsWith("Suc"))
						{
							FragmentManager fm = getFragmentManager();
							FragmentTransaction ft = fm.beginTransaction();
							ft.replace(R.id.flContent, new BankAccount());
							ft.addToBackStack(null);
							ft.commit();
						}
							
						
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					else if(!isValidbankname(bankname)) {
						etbanknme.setError("Please Enter Valid Bankname");
					}
					else if(!isValidbranchname(branchname)) {
						etbranchname.setError("Please Enter Valid Branchname");
					}
					else if(!isValidpayeename(payyename)) {
						etpayyenmae.setError("Please Enter Valid Payyename");
					}
					else if(!isValidaccountno(accountno)) {
						etactno.setError("Please Enter Valid Acountno");
					}
					else if(!isValidifsccode(ifsccode)) {
						etifsc.setError("Please Enter Valid ifsccode");
					}
					else if(!isValidAccounttype(accountcode)) {
						etacttype.setError("Please Enter Valid Accounttype");
					}
					
					break;
				}
			}
		});
		
		
		
		return rootView;
		}
	/**
	 * The six validators share one rule: non-null and at least one character. A single space
	 * therefore passes.
	 */
	private boolean isValidAccounttype(String accountcode) {
		if (accountcode != null && accountcode.length() > 0) {
			return true;
		}
		return false;
		
	}
	private boolean isValidifsccode(String ifsccode) {
		if (ifsccode != null && ifsccode.length() > 0) {
			return true;
		}
		return false;
	}
	private boolean isValidaccountno(String accountno) {
		if (accountno != null && accountno.length() > 0) {
			return true;
		}
		return false;
	}
	private boolean isValidpayeename(String payyename) {
		if (payyename != null && payyename.length() > 0) {
			return true;
		}
		return false;
	}
	private boolean isValidbranchname(String branchname) {
		if (branchname != null && branchname.length() > 0) {
			return true;
		}
		return false;
	}
	private boolean isValidbankname(String bankname) {
		if (bankname != null && bankname.length() > 0) {
			return true;
		}
		return false;
	}
	/**
	 * Runs the GET on the calling thread and joins the body lines without separators, so a
	 * two-line body "{a" and "}" becomes "{a}". A non-200 status returns an empty string. On a
	 * protocol or I/O exception the trace is printed and whatever was read so far is returned.
	 */
	public String getJSON(String rurl) {
        StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(rurl);
        try {
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if(statusCode == 200)
            {
                HttpEntity entity = response.getEntity();
                InputStream  content = entity.getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(content));
                String line;
                while((line=reader.readLine()) != null)
                {
                    builder.append(line);
                }
            }
        }
        catch(ClientProtocolException e) {
            e.printStackTrace();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

	
	}
