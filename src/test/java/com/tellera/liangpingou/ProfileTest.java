/*
 * Walks the profile screen of a signed-in user against the local test server. It covers nickname
 * and signature edits with their length rules and an avatar upload from a picked content URI. It
 * binds and unbinds Renren, uploads a camera photo across activity recreation, and logs out.
 * dialog() waits for the DialogFragment under a tag and returns its window's decor view. save()
 * types into that dialog's text field and presses its positive button, and toast() waits for a
 * given latest toast.
 */
package com.tellera.liangpingou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.tellera.liangpingou.model.UserSession;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Reads a TextView's text by id from anywhere under the given view.
	 */
	static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The dialog the profile screen shows under that tag, once shown. */
	static View dialog(ProfileController profile, String tag) {
		// The dialog fragment is added asynchronously, so it is waited for before the lookup. The
		// decor view lets findViewById reach both the app's and the framework's button ids.
		TestSupport.waitUntil(() -> profile.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
	}

	static void save(View dialog, String text) {
		((EditText) dialog.findViewById(R.id.txt_comment)).setText(text);
		// android.R.id.button1 is the dialog's positive button.
		dialog.findViewById(android.R.id.button1).performClick();
	}

	static void toast(String text) {
		TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void profileEditsBindingsAndLogout() throws Exception {
		TestSupport.startServer();
		TestSupport.logon(null);
		ActivityController<ProfileController> controller = Robolectric.buildActivity(ProfileController.class).setup();
		ProfileController profile = controller.get();
		View screen = profile.getWindow().getDecorView();
		String unbound = profile.getString(R.string.not_yet_authorized);
		assertEquals("小李", text(screen, R.id.txt_username));
		assertEquals(unbound, text(screen, R.id.txt_renren));

		// nickname: 2-20 characters
		profile.findViewById(R.id.item_username).performClick();
		View nick = dialog(profile, "editnickname");
		// One character is under the 2 to 20 range, so it is refused without a request; three
		// characters are accepted.
		save(nick, "李");
		assertEquals("请输入2-20个字符！", ShadowToast.getTextOfLatestToast());
		save(nick, "李小龙");
		toast("修改昵称成功！");
		TestSupport.waitUntil(() -> "李小龙".equals(text(screen, R.id.txt_username)));

		// signature: 150 at most
		profile.findViewById(R.id.item_userintro).performClick();
		View sign = dialog(profile, "edituserinto");
		// An array of 150 zero chars, each replaced, gives a string of exactly 150 characters. One
		// more is refused, and exactly 150 is saved into the session.
		String max = new String(new char[150]).replace('\0', '好');
		save(sign, max + "!");
		assertEquals("输入的签名过长！", ShadowToast.getTextOfLatestToast());
		save(sign, max);
		toast("修改签名成功！");
		assertEquals(max, UserSession.restore().intro);

		// avatar: a picture from the gallery goes up to the server, one with no file in the media
		// store too
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		Uri picked = Uri.parse("content://com.example.documents/image/1");
		// A cursor with the DATA column but no rows means the media store has no file path for the
		// picked URI. The resolver instead serves the bytes as a stream, and the bytes the server
		// later returns for userFace must equal them.
		RoboCursor noRow = new RoboCursor();
		noRow.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		shadowOf(profile.getContentResolver()).setCursor(picked, noRow);
		shadowOf(profile.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
		profile.findViewById(R.id.item_userface).performClick();
		View picker = dialog(profile, "edituserface");
		// The list of picture sources is the second child of the title's parent in the dialog.
		// Item 1 starts the activity whose result carries the picked URI.
		ListView sources = (ListView) ((ViewGroup) picker.findViewById(android.R.id.title).getParent()).getChildAt(1);
		sources.performItemClick(null, 1, 1);
		Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
		shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
		toast("修改头像成功！");
		String face = UserSession.restore().userFace;
		assertArrayEquals(png, new URL(face).openStream().readAllBytes());

		// platforms: bound and unbound, the row showing what the session holds
		CheckBox renren = (CheckBox) profile.findViewById(R.id.chk_renren);
		// The first tap binds Renren, and the row and the session then show the platform's user
		// name.
		renren.performClick();
		TestSupport.waitUntil(() -> "Renren用户".equals(text(screen, R.id.txt_renren)));
		assertTrue(renren.isChecked());
		assertEquals("Renren用户", UserSession.restore().renrenName);
		renren.performClick();
		// Unbinding shows the unbound text at once, and the session name is cleared to "" only
		// once the server call returns.
		assertEquals(unbound, text(screen, R.id.txt_renren));
		TestSupport.waitUntil(() -> "".equals(UserSession.restore().renrenName));
		assertFalse(renren.isChecked());
		assertEquals(unbound, text(screen, R.id.txt_renren));

		// avatar from the camera, the screen recreated while the camera app was in front
		profile.onPositiveButtonClicked(0);
		Uri photo = shadowOf(profile).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		byte[] jpg = { 'J', 'P', 'G', 4, 5 };
		Files.write(new File(photo.getPath()).toPath(), jpg);
		// Recreating the activity before the result arrives means the upload succeeds only if the
		// photo location survives recreation. The result comes with request code 1 and null data.
		controller.recreate();
		ProfileController again = controller.get();
		// Clears the earlier success toast, so the wait below only passes on the new upload's
		// toast.
		ShadowToast.reset();
		again.onActivityResult(1, Activity.RESULT_OK, null);
		toast("修改头像成功！");
		assertArrayEquals(jpg, new URL(UserSession.restore().userFace).openStream().readAllBytes());

		// logout
		again.findViewById(R.id.btn_logoff).performClick();
		// Logout removes the session, finishes the screen and invalidates the Renren platform.
		assertNull(UserSession.restore());
		assertTrue(again.isFinishing());
		assertFalse(ShareSDK.getPlatform(again, "Renren").isValid());
	}
}
