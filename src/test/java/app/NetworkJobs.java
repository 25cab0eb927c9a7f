package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import alnorio.recharge.com.R;

// My Network: the users that this user referred, and theirs in turn.
public abstract class NetworkJobs extends Jobs {

    protected NetworkJobs(String brand) {
        super(brand);
    }

    @Test
    public void myNetworkListsWhomIReferred() throws Exception {
        String leader = confirmedUser(SEED);
        String member = confirmedUser(leader);
        confirmedUser(leader);
        String memberOfMember = registeredUser(member);
        FragmentActivity main = home(leader);
        assertTrue(shadowOf(main).clickMenuItem(R.id.nav_my_network));
        Activity team = next(main, "Network1activity");
        assertEquals(leader, team.getIntent().getStringExtra("s"));

        ListView list = listOf(team.getWindow().getDecorView(), R.id.listmyteam, 2);
        View first = row(list, 0);
        assertEquals(member, text(first, R.id.textview));
        assertEquals("Test", text(first, R.id.firtsname));
        assertEquals("1", text(first, R.id.txtcount));

        list.performItemClick(first, 0, 0);
        Activity membersTeam = next(team, "Network1activity");
        View only = row(listOf(membersTeam.getWindow().getDecorView(), R.id.listmyteam, 1), 0);
        assertEquals(memberOfMember, text(only, R.id.textview));

        click(membersTeam, R.id.imgback);
        next(membersTeam, "Main2Activity");
    }
}
