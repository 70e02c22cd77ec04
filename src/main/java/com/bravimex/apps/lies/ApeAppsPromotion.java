/*
 * Counts how many times it is constructed, keeping the count in the private "prefs" store under
 * "run_count". When the stored count reads 5, it shows a dialog asking the user to rate the app.
 * Accepting opens rateURL. Declining or cancelling writes the count again through saveRunCount.
 * The constructor does the read, the check and the write itself, so the Context it receives must
 * be able to host an AlertDialog.
 */
package com.bravimex.apps.lies;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class ApeAppsPromotion {

	private int run_count = 0;
	private Context context;
	private String applicationName;
	private String rateURL;
	
	/*
	 * Constructor
	 */
	public ApeAppsPromotion(Context context, String appName, String rateURL){
		this.context = context;
		applicationName = appName;
		this.rateURL = rateURL;
		
		SharedPreferences app_preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		run_count = app_preferences.getInt("run_count",0);
		
		// Only the construction that reads exactly 5 prompts, which is the sixth one: the first
		// reads 0 and stores 1, and so on. Every later run reads more than 5 and never matches
		// again.
		if (run_count == 5){
			// The dialog is shown before the incremented count is committed below. The commit does
			// not wait for the user's answer.
			ping_for_rate();
		}
		
		run_count++;
		SharedPreferences.Editor editor = app_preferences.edit();
		editor.putInt("run_count", run_count);
		editor.commit();
		
	}
	
	private void ping_for_rate(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("Please Rate "+applicationName);
		builder.setCancelable(true);
		// Accepting starts an ACTION_VIEW intent on rateURL from the stored context and leaves the
		// count as the constructor wrote it.
		builder.setPositiveButton("Sure thing!", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { 
				Intent intent = new Intent(Intent.ACTION_VIEW);
		    	intent.setData(Uri.parse(rateURL));
		    	context.startActivity(intent); }
		    });
			builder.setNegativeButton("No way, loser!", new DialogInterface.OnClickListener() {  
			     public void onClick(DialogInterface dialog, int which) {
			                        	saveRunCount();
			                        } 
			     });
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {  
		     public void onCancel(DialogInterface dialog)  
		     { 
		    	 saveRunCount();
		     	}  
		     }) ;
		builder.setMessage("Hi!  Thanks for using "+applicationName+".  Would you please rate/comment it in the Android Market for me?  " +
		"I'd love you forever.  Also, I update frequently, so leave suggestions in the market on how to improve the app.  Thanks!");
		AlertDialog alert = builder.create();

		alert.show();
		
		
	}
	
	/**
	 * Writes the field as it stands, which is the value the constructor already incremented and
	 * committed.
	 */
	private void saveRunCount(){
		SharedPreferences app_preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = app_preferences.edit();
		editor.putInt("run_count", run_count);
		editor.commit();
	}
	
}
