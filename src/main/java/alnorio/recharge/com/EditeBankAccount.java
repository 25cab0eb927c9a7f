/*
 * Edits one bank account whose fields arrive in the fragment arguments and are shown in editable
 * fields. On save the values are percent-encoded and checked non-empty in screen order. They are
 * then sent as query parameters of a GET to the UpdateBank endpoint, together with the saved user
 * name and an IsDefault flag from the checkbox. A reply whose status starts with "Suc" returns to
 * BankAccount, and only the default case also shows a toast. Cancel returns to BankAccount without
 * a request; the update runs synchronously inside the click handler.
 */
package alnorio.recharge.com;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

public class EditeBankAccount extends Fragment {
	private SessionManager sessionManager;
	/**
	 * Filled from the arguments in onCreateView; bankid is kept for the request, and the others
	 * prefill the fields and are shadowed by encoded locals in the save handler.
	 */
	String bankname,branchname,payyename,accountno,ifsccode,acoounttype,bankid;
	          
	/**
	 * Of these base URLs, only alnorio builds the request path here.
	 */
	private String septur,alnorio;
	String webgorej,webconc;
	private CheckBox chkdefault;
	private TextView txterror;
	/**
	 * Holds the latest UpdateBank reply.
	 */
	JSONObject jObject;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	 

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		sessionManager = new SessionManager(getActivity());
		if(sessionManager.isUserLogin()){

			sessionManager.getSavedUserName();
		}
		// The arguments bundle is required, since a null bundle makes the next line throw. A
		// missing key yields null, which setText shows as empty.
		Bundle CategoryId = this.getArguments();
		bankid = CategoryId.getString("BANK_ID");
		bankname = CategoryId.getString("BANK_NAME");
		branchname = CategoryId.getString("BRANCH_NAME");
		payyename = CategoryId.getString("PAYYENAME");
		accountno = CategoryId.getString("ACCOUNTNO");
		ifsccode = CategoryId.getString("IFSC_CODE");
		acoounttype = CategoryId.getString("ACCOUNT_TYPE");
		View rootView = inflater.inflate(R.layout.edite_bankaccount,
				container, false);
		webgorej="http://host-c.example";
		webconc="http://host-d.example";
		septur="http://host-e.example";
		alnorio="http://api.example";
		Button btnsave= (Button)rootView.findViewById(R.id.btnsave);
		final EditText etbanknme= (EditText)rootView.findViewById(R.id.etbanknme);
		final EditText etbranchname= (EditText)rootView.findViewById(R.id.etbranchname);
		final EditText etpayyenmae= (EditText)rootView.findViewById(R.id.etpayyenmae);
		final EditText etactno= (EditText)rootView.findViewById(R.id.etactno);
		final EditText etifsc= (EditText)rootView.findViewById(R.id.etifsc);
		final EditText etacttype= (EditText)rootView.findViewById(R.id.etacttype);
		
		final TextView txterror= (TextView)rootView.findViewById(R.id.txterror);
		etbanknme.setText(bankname);
		etbranchname.setText(branchname);
		etpayyenmae.setText(payyename);
		etactno.setText(accountno);
		etifsc.setText(ifsccode);
		etacttype.setText(acoounttype);
		chkdefault =(CheckBox) rootView.findViewById(R.id.chkdefault);
		// The checkbox state matters only when saving, where it selects the IsDefault value.
		chkdefault.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chkdefault.isChecked()){
					
				}
				
			}
		});
		final Button btnCancle=(Button)rootView.findViewById(R.id.btnCancle);
		btnCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btnCancle:
					FragmentManager fm=getFragmentManager();
				 	FragmentTransaction ft = fm.beginTransaction();
				 	// The replace is added to the back stack, so Back returns to this form.
				 	ft.replace(R.id.flContent, new BankAccount());
				 	ft.addToBackStack(null);
				 	ft.commit(); 
					break;

				default:
					break;
				}
				
			}
		});
		
		btnsave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btnsave:
					
					// Encoding happens before validation, so the checks see encoded text; e.g.
					// "State Bank" becomes "State%20Bank" and passes, while empty input stays
					// empty and fails.
					String bankname=Uri.encode(etbanknme.getText().toString());
					String branchname=Uri.encode(etbranchname.getText().toString());
					String payyename=Uri.encode(etpayyenmae.getText().toString());
					String accountno=Uri.encode(etactno.getText().toString());
					String ifsccode=Uri.encode(etifsc.getText().toString());
					String accountcode=Uri.encode(etacttype.getText().toString());
				// Only the first failing field gets an error, in the order shown; nothing is sent
				// until all six pass.
				if(!isValidbankname(bankname)){
					etbanknme.setError("Please Enter Valid Bankname");
				}else if(!isValidbranchname(branchname)){
					etbranchname.setError("Please Enter Valid Branchname");
				}else if(!isValidpayeename(payyename)){
					etpayyenmae.setError("Please Enter Valid Payyename");
				}else if(!isValidaccountno(accountno)){
					etactno.setError("Please Enter Valid Acountno");
				}else if(!isValidifsccode(ifsccode)){
					etifsc.setError("Please Enter Valid ifsccode");
				}else if(!isValidAccounttype(accountcode)){
					etacttype.setError("Please Enter Valid Accounttype");
				}else if(chkdefault.isChecked()){		
					try {
						// UsrName is appended as returned by the session, not passed through
						// Uri.encode like the field values.
						jObject = new JSONObject(getJSON(alnorio+"/api/APIBank/UpdateBank?BankID="+bankid.replaceAll(" ", "%20").trim()+"&UsrName="+sessionManager.getSavedUserName()+"&BankName="+bankname+"&BranchName="+branchname+"&Payeename="+payyename+"&AccountNumber="+accountno+"&IFSCcode="+ifsccode+"&AccountType="+accountcode+"&IsDefault=true"));
						// The reply goes into txterror and is parsed back from its text, so the
						// raw JSON stays visible.
						txterror.setText(jObject.toString());
						String p = txterror.getText().toString();
						JSONObject jsonObject = new JSONObject(p);
						String status = jsonObject.getString("status");
						// The field checks repeat ones that already passed, so status alone
						// decides; a status not starting with "Suc" leaves the form open showing
						// only the raw JSON.
						if(status.startsWith("Suc") && isValidbankname(bankname) && isValidbranchname(branchname) && isValidpayeename(payyename) && isValidaccountno(accountno) && isValidifsccode(ifsccode) && isValidAccounttype(accountcode)){
							Toast.makeText(getActivity(), "Bank Record Update Successfully..", Toast.LENGTH_LONG).show();
							FragmentManager	fm =getFragmentManager();
							FragmentTransaction ft = fm.beginTransaction();
							ft.replace(R.id.flContent, new BankAccount());
							ft.addToBackStack(null);
							ft.commit();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
		
			
				}else{
					try {
						// Same request with IsDefault=false; on success it returns to the list
						// without a toast.
						jObject = new JSONObject(getJSON(alnorio+"/api/APIBank/UpdateBank?BankID="+bankid+"&UsrName="+sessionManager.getSavedUserName()+"&BankName="+bankname+"&BranchName="+branchname+"&Payeename="+payyename+"&AccountNumber="+accountno+"&IFSCcode="+ifsccode+"&AccountType="+accountcode+"&IsDefault=false"));
						txterror.setText(jObject.toString());
						String p = txterror.getText().toString();
						JSONObject jsonObject = new JSONObject(p);
						// getString throws when "status" is missing; the catch below handles that
						// as well.
						String status = jsonObject.getString("status");
						if(status.startsWith("Suc") && isValidbankname(bankname) && isValidbranchname(branchname) && isValidpayeename(payyename) && isValidaccountno(accountno) && isValidifsccode(ifsccode) && isValidAccounttype(accountcode)){
							
							FragmentManager	fm =getFragmentManager();
							FragmentTransaction ft = fm.beginTransaction();
							ft.replace(R.id.flContent, new BankAccount());
							ft.addToBackStack(null);
							ft.commit();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
					break;

				default:
					break;
				}
				
			}
		});
		
		return rootView;
	}
	/**
	 * Each isValid method accepts any non-null, non-empty string; e.g. "" fails and "x" passes,
	 * with no format check for account numbers or IFSC codes.
	 */
	private boolean isValidAccounttype(String accountcode) {
		if(accountcode != null && accountcode.length()>0){
			return true;
		}
		return false;
	}
	private boolean isValidifsccode(String ifsccode) {
		if(ifsccode != null && ifsccode.length()>0){
			return true;
		}
		return false;
	}
	private boolean isValidaccountno(String accountno) {
		if(accountno != null && accountno.length()>0){
			return true;
		}
		return false;
	}
	private boolean isValidpayeename(String payyename) {
		if(payyename != null && payyename.length()>0){
			return true;
		}
		return false;
	}
	private boolean isValidbranchname(String branchname) {
		if(branchname != null && branchname.length()>0){
			return true;
		}
		return false;
	}
	private boolean isValidbankname(String bankname) {
		if(bankname != null && bankname.length()>0){
			return true;
		}
		return false;
	}
	/**
	 * Does a blocking GET and joins the body lines without newlines; returns "" on a non-200
	 * status or on a protocol or I/O error, which are only printed.
	 */
	public String getJSON(String rurl) {
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();

		HttpGet httpGet = new HttpGet(rurl);
		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						content));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			} 
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return builder.toString();
	}
}
