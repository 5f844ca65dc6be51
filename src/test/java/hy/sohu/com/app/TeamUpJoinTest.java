package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;

import hy.sohu.com.app.circle.teamup.TeamUpDetailActivity;

import localserver.Envelope;

import unnamed.BaseDialogFragment;
import unnamed.CommonDialog2;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A23: a team-up link opens its detail; a user outside its circle who asks to join is offered the
 * circle first, joins it from the dialog, and is then let into the team-up.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamUpJoinTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Before
    public void noCircles() {
        CircleFlow.noCircles();
        CircleFlow.store().removeIf("teamups", t -> true);
    }

    @Test
    public void joinCircleThenTeamUp() {
        String publisher = CircleFlow.userId("13500000231");
        String other = CircleFlow.userId("13500000232");
        String me = CircleFlow.userId("13500000233");
        String hiking = CircleFlow.addCircle("Hiking", publisher, other);
        String id = CircleFlow.store().nextId("a");
        JsonArray participants = new JsonArray();
        participants.add(publisher);
        participants.add(other);
        CircleFlow.store().add("teamups", Envelope.obj("activityId", id, "circleId", hiking, "userId", publisher,
                "description", "Sunrise hike on Saturday", "usersLimit", 4, "participants", participants));
        MainActivity main = MiscFlow.signedIn("13500000233");
        TeamUpDetailActivity page = (TeamUpDetailActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/circleTeamUpDetail?activityId=" + id);
        View root = page.getWindow().getDecorView();
        CircleFlow.awaitText(root, "Sunrise hike on Saturday");
        TextView join = page.findViewById(R.id.tv_team_up_join);
        CircleFlow.awaitText(root, page.getString(R.string.teamup_btn_join));

        MiscFlow.settleTaps();
        join.performClick();
        View dialog = AppAFlow.root(AppAFlow.dialog(page, CommonDialog2.class).getDialog());
        MiscFlow.settleTaps();
        CircleFlow.clickItem(dialog, page.getString(R.string.teamup_confirm_join));
        // Not in the circle: the server refuses and the page offers to join the circle.
        View ask = AppAFlow.root(AppAFlow.dialog(page, BaseDialogFragment.class).getDialog());
        assertEquals(2, CircleFlow.store().list("teamups").get(0).getAsJsonArray("participants").size());
        MiscFlow.settleTaps();
        CircleFlow.clickItem(ask, page.getString(R.string.join_circle));
        AppAFlow.await(() -> page.getString(R.string.teamup_btn_comment_input_hint).contentEquals(join.getText()));
        assertEquals(3, CircleFlow.store().list("teamups").get(0).getAsJsonArray("participants").size());
        assertTrue(CircleFlow.circle(hiking).getAsJsonArray("members").toString().contains("\"" + me + "\""));
    }
}
