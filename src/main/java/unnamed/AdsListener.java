/*
 * Callback pair that receives either a Vector of advertisements or an integer error code.
 */
package unnamed;

import java.util.Vector;

public interface AdsListener {
	
	public void adsReceived(Vector advertisements);
	public void adsReceivedError(int code);

}
