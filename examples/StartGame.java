/*
 * Launches GameActivity under Robolectric and asks PaymentUtil.pay for item 1. It then flushes
 * EngineLog into the activity's GL view and prints Engine.CALLS with the latest toast and alert
 * dialog, so one run shows what a purchase did to the engine and the screen.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import com.solrolix.pay.util.PaymentUtil;
import com.solrolix.ph.EngineLog;
import com.solrolix.ph.GameActivity;

import engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the game: GameActivity launched in Robolectric with the engine's stand-in. As the engine
 * would, it asks PaymentUtil.pay for one item, then prints what the engine received and what the
 * screen shows. Run with: mvn -B test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() throws Exception {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		PaymentUtil.pay(1);
		// GameActivity.onCreate passes its GLSurfaceView to setContentView, so the view is the
		// first child of the content frame.
		EngineLog.flush((GLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		System.out.println("The engine received: " + Engine.CALLS);
		System.out.println("The screen shows a toast: " + ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With no dialog shown, getLatestAlertDialog answers null and shadowOf is skipped.
		System.out.println("The screen shows a dialog: " + (dialog == null ? null : shadowOf(dialog).getMessage()));
	}
}
