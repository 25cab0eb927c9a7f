/*
 * Builds the profile view from the editeprofile layout and fills the number field from
 * SessionManager's saved user name. Pressing the button puts Changepassword into the flContent
 * container of the host activity.
 */
package alnorio.recharge.com;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

// The profile screen: the logged-in mobile number, and the way to Changepassword.
public class EditeProfile extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.editeprofile, container, false);
		TextView txtmob = (TextView) rootView.findViewById(R.id.txtmob);
		// When no user name has been saved, getSavedUserName falls back to an empty string, so the
		// field shows empty text.
		txtmob.setText(new SessionManager(getActivity()).getSavedUserName());
		Button btnchangepass = (Button) rootView.findViewById(R.id.btnchangepass);
		btnchangepass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.flContent, new Changepassword());
				// Putting the transaction on the back stack lets Back return to this profile
				// instead of passing Back on to the activity.
				ft.addToBackStack(null);
				ft.commit();
			}
		});
		return rootView;
	}
}
