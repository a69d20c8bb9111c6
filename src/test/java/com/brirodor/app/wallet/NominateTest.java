/*
 * Tests the recommendation screens. A housekeeper and an employer are recommended through forms
 * that fill completes, the rows the test server stores are checked field by field, and the record
 * list and its detail screens read those rows back. A second test checks that the invite-code
 * screen shows the user's invitation code and a QR bitmap, and that saving writes one more .png
 * file into external storage.
 */
package com.brirodor.app.wallet;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.weigt.recycle.XRecyclerView;
import com.brirodor.app.AppTestBase;
import com.brirodor.app.LoginTest;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.my.BuildCodeActivity;
import com.brirodor.app.ui.activity.my.EmployerActivity;
import com.brirodor.app.ui.activity.my.HousewiferyActivity;
import com.brirodor.app.ui.activity.my.NominateActivity;
import com.brirodor.app.ui.activity.my.NominateRecordActivity;
import com.brirodor.app.ui.activity.my.NominateRecordDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import static com.brirodor.app.wallet.WalletTest.hasRow;
import static com.brirodor.app.wallet.WalletTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class NominateTest extends AppTestBase {

    /** Fills a recommendation form as a user would: city and sex from their dialogs, a service label. */
    private static void fill(Activity form, String name, String phone, int sex, int label) {
        ((EditText) form.findViewById(R.id.ed_name)).setText(name);
        // Submit stays disabled with only a name; city, sex and phone together enable it, as the
        // assert below checks.
        assertFalse(form.findViewById(R.id.btn_submit).isEnabled());
        click(form.findViewById(R.id.btn_city));
        // The city dialog is confirmed without choosing, so its preselected city is taken; the
        // test reads it back from tv_city.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        click(form.findViewById(R.id.btn_sex));
        // sex is the id of a button in the sex dialog, such as rb_nv or rb_nan.
        click(ShadowDialog.getLatestDialog().findViewById(sex));
        ((EditText) form.findViewById(R.id.ed_tel)).setText(phone);
        assertTrue(form.findViewById(R.id.btn_submit).isEnabled());
        // label is a child index within labels; a negative value clicks no label.
        if (label >= 0) {
            click(((ViewGroup) form.findViewById(R.id.labels)).getChildAt(label));
        }
    }

    @Test
    public void recommendHousekeeperAndEmployerThenReadTheRecords() {
        String userId = LoginTest.signIn("13915000021");
        NominateActivity nominate = Robolectric.buildActivity(NominateActivity.class).setup().get();
        click(nominate.findViewById(R.id.btn_jz));
        HousewiferyActivity house = next(nominate, HousewiferyActivity.class);
        // The seven-digit phone enables submit but is refused on sending with "手机号格式不正确" (wrong
        // phone format), and the screen stays open; label 3 is stored as "月嫂/育儿嫂".
        fill(house, "张秀英", "1380013", R.id.rb_nv, 3);
        String city = ((TextView) house.findViewById(R.id.tv_city)).getText().toString();
        assertFalse(city.isEmpty());
        click(house.findViewById(R.id.btn_submit));
        assertTrue(await(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(house.isFinishing());
        ((EditText) house.findViewById(R.id.ed_tel)).setText("13800138000");
        click(house.findViewById(R.id.btn_submit));
        assertTrue(await(house::isFinishing));
        assertEquals("推荐成功", ShadowToast.getTextOfLatestToast());

        click(nominate.findViewById(R.id.btn_gz));
        EmployerActivity employer = next(nominate, EmployerActivity.class);
        // No label is clicked, yet the stored row below reads "保洁", so that is what an employer
        // gets with no click.
        fill(employer, "李建国", "13900139000", R.id.rb_nan, -1);
        click(employer.findViewById(R.id.btn_submit));
        assertTrue(await(employer::isFinishing));

        Map<String, Object> housekeeper = server.store.find("recommend", "phone", "13800138000");
        assertEquals(userId, String.valueOf(housekeeper.get("userId")));
        // type is "1" for a housekeeper and "0" for an employer; sex "1" comes from rb_nv.
        assertEquals("1", housekeeper.get("type"));
        assertEquals("1", housekeeper.get("sex"));
        assertEquals(city, housekeeper.get("city"));
        assertEquals("月嫂/育儿嫂", housekeeper.get("serviceItems"));
        Map<String, Object> boss = server.store.find("recommend", "phone", "13900139000");
        assertEquals("0", boss.get("type"));
        assertEquals("保洁", boss.get("serviceItems"));

        click(nominate.findViewById(R.id.btn_right));
        NominateRecordActivity records = next(nominate, NominateRecordActivity.class);
        XRecyclerView list = records.findViewById(R.id.mXRecyclerView);
        assertTrue(await(() -> rows(list) == 2));
        assertTrue(hasRow(list, "李建国", "推荐雇主"));
        assertTrue(hasRow(list, "张秀英", "推荐家政人员"));
        // Child 1 is the housekeeper row and child 0 the employer, so the later recommendation is
        // listed first.
        click(list.getRecyclerView().getChildAt(1));
        NominateRecordDetailsActivity details = next(records, NominateRecordDetailsActivity.class);
        assertTrue(await(() -> "张秀英".equals(((TextView) details.findViewById(R.id.tv_name)).getText().toString())));
        // Labels are padded with ideographic spaces to a common width, and the assert compares
        // that padding exactly.
        assertEquals("工作城市　", ((TextView) details.findViewById(R.id.tv1)).getText().toString());
        assertEquals("13800138000", ((TextView) details.findViewById(R.id.tv_tel)).getText().toString());
        assertEquals("女", ((TextView) details.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("月嫂/育儿嫂", ((TextView) details.findViewById(R.id.tv_server)).getText().toString());

        // An employer's record keeps the employer labels, each beside its value.
        click(list.getRecyclerView().getChildAt(0));
        NominateRecordDetailsActivity bossDetails = next(records, NominateRecordDetailsActivity.class);
        assertTrue(await(() -> "李建国".equals(((TextView) bossDetails.findViewById(R.id.tv_name)).getText().toString())));
        // The expected string pairs each label with its value, one per line, so labels and values
        // must appear in exactly this order.
        assertTrue(texts(bossDetails).contains("所在城市　\n" + boss.get("city") + "\n雇主姓名　\n李建国\n雇主电话　\n13900139000\n性别　　　\n男\n服务项目　\n保洁\n"));
    }

    @Test
    public void inviteCodeAndItsQrImageAreShownAndSavedToAFile() {
        String userId = LoginTest.signIn("13915000023");
        BuildCodeActivity code = Robolectric.buildActivity(BuildCodeActivity.class).setup().get();
        String invitation = String.valueOf(server.store.find("user", "userId", userId).get("invitationCode"));
        assertTrue(await(() -> invitation.equals(((TextView) code.findViewById(R.id.tv_code)).getText().toString())));
        // The cast throws if the QR image is not a BitmapDrawable; a null bitmap fails the assert.
        assertNotNull(((BitmapDrawable) ((ImageView) code.findViewById(R.id.img_code)).getDrawable()).getBitmap());

        // The phone has an SD card.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        int before = pngs(root);
        click(code.findViewById(R.id.btn_save));
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, pngs(root));
    }

    private static int pngs(File dir) {
        // listFiles returns null when the directory is missing or unreadable, counted as 0.
        File[] files = dir.listFiles((d, n) -> n.endsWith(".png"));
        return files == null ? 0 : files.length;
    }
}
