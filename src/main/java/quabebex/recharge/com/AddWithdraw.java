/*
 * Lists the user's saved bank accounts and sends a withdraw request for the one picked with a
 * radio button. onCreateView builds the UserBanks URL and starts GetJson. Its onPostExecute fills
 * withdrawlist from the "BankList" array and binds it to listbankwith through Withdrawforadapter.
 * The adapter keeps a single selectedPosition and writes the chosen row's bank id into the
 * fragment field selectedFromList. The withdraw button reads that field and passes it to getJSON2,
 * which shows a toast for two known replies before returning the body.
 */
package quabebex.recharge.com;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddWithdraw extends Fragment {

	private Button btnwithdraw,btnvancle;
	private String septur;
	private RadioButton radiobtn;
	ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();
	JSONObject jobjectdelete;
	private JSONObject jObject;
	private TextView txterror,t1,t2,t3,t4,t5,t6,t7;
	// url to make request
	String url;
	private SessionManager sessionManager;
	/**
	 * selectedFromList holds the BankId that the withdraw button sends. Only the adapter assigns
	 * it, when the selected row is bound or its radio button is clicked.
	 */
	String rrrrrr,webconc, webcosmicator,message,statuss,webgorej,selectedFromList;
	private ListView listbankwith;
	private Button withdraw;
	/**
	 * These are the JSON keys of each entry in the BankList array. onPostExecute reads only
	 * BankId, BankName, PayeeName and AccountNumber.
	 */
	private static final String BANK_NAME = "BankName";
	private static final String PAYYENAME = "PayeeName";
	private static final String  BANK_ID="BankId",BANK_LIST="BankList";
	private static final String  ACCOUNTNO="AccountNumber";
	private static final String  ACCOUNT_TYPE="AccountType";
	private static final String  IFSC_CODE="IFSCCode";
	private static final String  BRANCH_NAME="BranchName";
	
	
	
	/**
	 * The same list object is handed to the adapter. Clearing and refilling it in onPostExecute
	 * changes what the adapter shows.
	 */
	private ArrayList<withdrawmodel> withdrawlist = new ArrayList<withdrawmodel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		sessionManager = new SessionManager (getActivity());
		if (sessionManager.isUserLogin()) {
		
			// name
			String name = sessionManager.getSavedUserName();
		}

		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.addwithdraw, container, false);
		
		txterror = (TextView) rootView.findViewById(R.id.txterror); 
	
		webcosmicator = "http://portal-c.example";
		webgorej = "http://portal-a.example";
		webconc = "http://portal-b.example";
		septur = "http://api.portal-c.example";
		
		listbankwith = (ListView)rootView.findViewById(R.id.listbankwith);
		btnvancle = (Button) rootView.findViewById(R.id.btnvancle);
		btnwithdraw = (Button) rootView.findViewById(R.id.btnwithdraw); 
		// The URL is fixed here, before GetJson starts. The user name is appended as is, with no
		// Uri.encode.
		url=septur+"/api/APIBank/UserBanks?UsrName="+sessionManager.getSavedUserName();
				
		
		btnwithdraw.setOnClickListener(new View.OnClickListener() 
        {       
			@Override
			public void onClick(View v) 
			{
				switch (v.getId()) {
				case R.id.btnwithdraw:
					
					try {
						// selectedFromList is concatenated directly. If no row has been bound yet
						// it is null, and Java string concatenation then puts the text "null" into
						// the BankId parameter.
						jObject = new JSONObject(getJSON2(septur + "/api/APIWithdraw/RequestWithdraw?UserName="
						+sessionManager.getSavedUserName()+"&BankId="+selectedFromList));
						
						// The full reply is shown as text. Success and balance messages are
						// reported separately by toasts inside getJSON2.
						txterror.setText(jObject.toString());
						
						
						} catch (JSONException e) {
						e.printStackTrace();
						}
					break;
				default:
					break;
				}
			}
        });
		
		
		
		btnvancle.setOnClickListener(new View.OnClickListener() 
        {       
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btnvancle:
					
					 // Returns to the Bankwithdraw screen. Because of addToBackStack, back reopens
					 // this fragment.
					 FragmentManager fm = getFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						// Replace the contents of the container with the new
						// fragment
						ft.replace(R.id.flContent,
								new Bankwithdraw());
						ft.addToBackStack(null);
						ft.commit();
					break;
				default:
					break;
				}
			}
        });	
		// The fetch starts after the listeners are attached. The view is returned at once, and the
		// list fills in later on the UI thread.
		new GetJson().execute();
		return rootView;
		
	}
	
	/**
	 * Fetches the bank list in doInBackground and builds rows in onPostExecute, which runs on the
	 * UI thread and may touch listbankwith.
	 */
	private class GetJson extends AsyncTask<String, String, JSONObject> 
    {
 	private ProgressDialog pDialog;
 	 @Override
      protected void onPreExecute() 
      {
          super.onPreExecute();
          // Showing progress dialog before making http request
          pDialog = new ProgressDialog(getActivity());
          pDialog.setMessage("Getting Data ...");
          pDialog.setIndeterminate(false);
          // The dialog can be dismissed by the user. onPostExecute still dismisses it, which has
          // no effect if it is already gone.
          pDialog.setCancelable(true);
          pDialog.show();
      }

      protected JSONObject doInBackground(String... args) 
      {
          JSONParser jParser = new JSONParser();
          
          // Getting JSON from URL
          JSONObject json = jParser.getJSONFromUrl(url);
          return json;  
		  
      }

      
      protected void onPostExecute(JSONObject json) 
      {
    	  pDialog.dismiss();
          try {
              
             // getJSONArray throws JSONException when "BankList" is absent. The catch then leaves
             // withdrawlist and the list view unchanged.
             final JSONArray bankArray = json.getJSONArray(BANK_LIST);
             // Clearing first means a second load replaces the rows instead of appending
             // duplicates.
             withdrawlist.clear();
              	for(int i = 0; i < bankArray.length(); i++){
              		
              		withdrawmodel withdrawmodel1= new withdrawmodel();
              		JSONObject c = bankArray.getJSONObject(i);
              		
              		// Storing  JSON item in a Variable
              		withdrawmodel1.setBankid(c.getString(BANK_ID));
              		withdrawmodel1.setBanknmae(c.getString(BANK_NAME));
              		withdrawmodel1.setPayeename(c.getString(PAYYENAME));
              		withdrawmodel1.setAccountnumber(c.getString(ACCOUNTNO));
              		withdrawlist.add(withdrawmodel1);
              	
         			
              		// An adapter is created for each entry, and each one wraps the same growing
              		// withdrawlist. The last one set therefore shows every row.
              		final Withdrawforadapter withdrawforadapter = new Withdrawforadapter(getActivity(), R.layout.rowlist_bankwithdraw,withdrawlist);
         			
         			listbankwith.setAdapter(withdrawforadapter);
         			
              	   
         			
         	}
              	
	} catch (JSONException e) {
          e.printStackTrace();
      }
      
} 
  }
	/**
	 * A single-choice list adapter: each row shows bank id, name, payee and account number, and
	 * the radio buttons act as one group through selectedPosition.
	 */
	public class Withdrawforadapter extends ArrayAdapter<withdrawmodel> 
	{
	    int Resource;
	    LayoutInflater vi;
	    ViewHolder holder;
	    ArrayList<withdrawmodel> withdrawlist ;
	     
	    public Withdrawforadapter(Context context, int resource, ArrayList<withdrawmodel> objects) {
	           super(context, resource, objects);
	           vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	           Resource = resource;
	           withdrawlist = objects;
	           
	    }
	    @Override
	    	public View getView(final int position, View convertView, ViewGroup parent) 
	    {
	         View v = convertView;
	        		 
	         // Row views are inflated only when none is recycled. The holder is stored in the
	         // view's tag so that later rows reuse the looked-up children.
	         if (v == null) 
	         {
	        	 holder = new ViewHolder();
	             // inflate the list row layout
	             v = vi.inflate(Resource, null);
	             // initialize the view holder
	             
	             holder.tvbankid= (TextView) v.findViewById(R.id.t4);
	             
	             holder.tvbankname= (TextView) v.findViewById(R.id.t1);
	             holder.tvpayeename = (TextView)v.findViewById(R.id.t2);
	             holder.tvaccountnumber = (TextView)v.findViewById(R.id.t3);
	             holder.radiobtn = (RadioButton)v.findViewById(R.id.radiobtn);
	             
	             
	             v.setTag(holder);
	         } 
	         else
	         {
	        	 holder = (ViewHolder) v.getTag();
	         }
	         // fill in the list row layout
	         
	         
	         holder.tvbankid.setText((withdrawlist.get(position).getBankid()));
	         holder.tvbankname.setText("Bank Name : "+withdrawlist.get(position).getBanknmae());
	         holder.tvpayeename.setText("Payyee Name : "+withdrawlist.get(position).getPayeename());
	         holder.tvaccountnumber.setText("Account No : "+withdrawlist.get(position).getAccountnumber());
	        
	         // The row position is kept in the radio button's tag so the click handler can recover
	         // it.
	         holder.radiobtn.setTag(Integer.valueOf(position));
             holder.radiobtn.setChecked(position == selectedPosition);
           
           // Binding the selected row also records its bank id. With the default selectedPosition
           // of 0, the first row's id is chosen as soon as it is drawn.
           if(position == selectedPosition){
        	   selectedFromList = String.valueOf((withdrawlist.get(position).getBankid()));
        	   
           }

	       	holder.radiobtn.setOnClickListener(new View.OnClickListener() 
           {
               @Override
               
               public void onClick(View v) 
               {
            	   // A click records the new position and bank id, and notifyDataSetChanged
            	   // redraws every row so only this button stays checked.
            	   selectedPosition = (Integer)v.getTag();
     	           
            	   String selected = holder.tvbankid.getText().toString();
            	   
            	
              				selectedFromList = String.valueOf((withdrawlist.get(position).getBankid()));
                                notifyDataSetChanged();
            	    
               }
           });
	        	   
	        	   
	       
	        return v;
	     }
		class ViewHolder {
				
				public TextView tvbankname;
				public TextView tvaccounttype;
				public TextView tvaccountnumber;
				public TextView tvifsccode;
				public TextView tvpayeename;
				public TextView tvbranchname;
				public TextView tvbankid;
				public RadioGroup radiogrp;
				public RadioButton radiobtn;
				
		     }
		/**
		 * Starts at 0, so the first bank is preselected without any click.
		 */
		int selectedPosition =0;
		
		}
	/**
	 * Like getJSON, but it also inspects the reply. The first line is parsed as a JSON object,
	 * then status and message are read from it.
	 */
	public String getJSON2(String rurl){
		StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet  httpGet = new HttpGet(rurl);
        try{
          HttpResponse response = client.execute(httpGet);
          StatusLine statusLine = response.getStatusLine();
          int statusCode = statusLine.getStatusCode();
          if(statusCode == 200){
        	  HttpEntity entity = response.getEntity();
        	  InputStream content = entity.getContent();
        	  BufferedReader reader = new BufferedReader(new InputStreamReader(content));
        	  String ab = reader.readLine();
        	  
        	  // The first line is parsed before it is appended. If it is not a complete JSON
        	  // object, nothing has been added yet, and the caller's own parse also fails.
        	  JSONObject jsonObject  =  new JSONObject(ab);
        	  // keep the already consumed first line in the returned response
        	  builder.append(ab);
				 statuss = jsonObject.getString("status");
				 message = jsonObject.getString("message");
        	 
          		// Both checks are prefix matches. Example: status "Success" with message "Withdraw
          		// request success. ..." gives the 24-hour toast; status "Fail" with "Not Enough
          		// Balance to ..." gives the balance toast; any other reply shows no toast.
          		if(statuss.startsWith("Succes") && message.startsWith("Withdraw request success.")){
          			
          			Toast.makeText(getActivity(), "Withdraw request success. User will get Payment within 24 working hours.", Toast.LENGTH_LONG).show();
          			
          		}
          		else if(statuss.startsWith("Fail") && message.startsWith("Not Enough Balance to")){
          			
      				Toast.makeText(getActivity(),"Not Enough Balance to Withdraw.",Toast.LENGTH_LONG).show();
          		}
        	  // The lines after the first are appended without separators, the same way getJSON
        	  // joins a body.
        	  String line;
        	  while((line = reader.readLine()) != null){
        	    builder.append(line);
        	  }
          }
        } catch(ClientProtocolException e){
          e.printStackTrace();
        } catch(IOException e){
          e.printStackTrace();
        }catch (JSONException e) {
			e.printStackTrace();
		}
        return builder.toString(); 
	}
	/**
	 * A plain GET helper identical to the one in the add-bank form. It returns the joined body, or
	 * only what was read before a non-200 status or an I/O failure.
	 */
	public String getJSON(String rurl){
		StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet  httpGet = new HttpGet(rurl);
        try{
          HttpResponse response = client.execute(httpGet);
          StatusLine statusLine = response.getStatusLine();
          int statusCode = statusLine.getStatusCode();
          if(statusCode == 200){
        	  HttpEntity entity = response.getEntity();
        	  InputStream content = entity.getContent();
        	  BufferedReader reader = new BufferedReader(new InputStreamReader(content));
        	  String line;
        	  while((line = reader.readLine()) != null){
        	    builder.append(line);
        	  }
          }
        } catch(ClientProtocolException e){
          e.printStackTrace();
        } catch(IOException e){
          e.printStackTrace();
        }
        return builder.toString(); 
	}
}
