/*
 * Wraps the system ConnectivityManager in a lazily created shared instance to answer whether a
 * network, or specifically Wi-Fi, is available.
 */
package quanenia.orangetvegypt.webservices;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Reachability
{
	private static Reachability mInstance;
	private ConnectivityManager manager;
	
	private Reachability(Context context) {
		manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	public static Reachability getInstance(Context context)
	{
		// Only the Context from the first call is used; later ones are ignored.
		if(mInstance == null)
			mInstance = new Reachability(context);
		return mInstance;
	}
	
	public boolean isConnected()
	{
		if(manager != null)
		{
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			
			if(networkInfo != null)
				return networkInfo.isConnected();
		}
		// Reached with no manager or no active network.
		return false;
	}
	public boolean isWifiConnected(){
		  if (manager != null) {
		    NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
		    // Unlike isConnected, a network that is still connecting counts here.
		    if (activeNetwork != null&&activeNetwork.isConnectedOrConnecting()) {
		    	if(activeNetwork.getType()==ConnectivityManager.TYPE_WIFI){
		      return true;
		    	}
		    }
		  }
		  return false;
		}
}
