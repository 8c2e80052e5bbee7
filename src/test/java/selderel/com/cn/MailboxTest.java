/*
 * Logs in as a party member so the three mailbox entries open instead of showing the no-permission
 * notice. For each entry the test opens its screen, checks the class, and sends empty to get the
 * fill-in prompt. It then sends text and waits for the screen to finish with the success toast.
 * Each finished mailbox leads back to a home screen, which is used for the next entry.
 */
package selderel.com.cn;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import selderel.com.cn.fixactivity.ContributeMailbox;
import selderel.com.cn.fixactivity.MinisterMailboxActivity;

@RunWith(RobolectricTestRunner.class)
public class MailboxTest {

	@Test
	public void aMemberSendsToEachMailboxAndReturnsHome() throws Exception {
		AppRun.loginMember("13500001102", "张建国", "130721198001011234", "男");
		Activity home = AppRun.start(new Intent(AppRun.app(), MainActivity.class));
		String[] entries = { "部长信箱", "意见建议", "投稿信箱" };
		// 部长信箱 and 意见建议 both open MinisterMailboxActivity; ContributeMailbox is reached through
		// the same submit and content view ids.
		Class<?>[] screens = { MinisterMailboxActivity.class, MinisterMailboxActivity.class, ContributeMailbox.class };
		for (int i = 0; i < entries.length; i++) {
			AppRun.tap(home, entries[i]);
			final Activity mail = AppRun.next(home);
			assertEquals(screens[i], mail.getClass());
			View send = mail.findViewById(R.id.ministermailbox_tv_submit);
			send.performClick();
			assertEquals("请填写提交内容", AppRun.toast());
			((EditText) mail.findViewById(R.id.ministermailbox_et_content)).setText("来信：" + entries[i]);
			send.performClick();
			AppRun.until("the reply", mail::isFinishing);
			assertEquals("邮件发送成功", AppRun.toast());
			home = AppRun.next(mail);
			assertEquals(MainActivity.class, home.getClass());
		}
	}
}
