package standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the UnionPay and WeChat (SwiftPass) pay screens: it answers at once with pay_result "fail"
 * (unpaid), or "success" where a test has set {@link #paid}.
 */
public class BillingActivity extends Activity {
	public static boolean paid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", paid ? "success" : "fail"));
		finish();
	}

	public static void start(Activity activity, String order, int requestCode) {
		activity.startActivityForResult(new Intent(activity, BillingActivity.class).putExtra("order", order),
				requestCode);
	}
}
