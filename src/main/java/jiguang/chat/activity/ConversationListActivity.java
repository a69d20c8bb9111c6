/*
 * Shows the conversation list by placing a ConversationListFragment into the main_view container
 * of the activity_conversation layout.
 */
package jiguang.chat.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.brirodor.app.R;

import jiguang.chat.activity.fragment.ConversationListFragment;

public class ConversationListActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // On recreation the fragment manager restores the earlier fragment itself, so adding again
        // would stack a duplicate; the commit then runs empty.
        if (savedInstanceState == null) {
            transaction.add(R.id.main_view, new ConversationListFragment());
        }
        transaction.commit();
    }


}
