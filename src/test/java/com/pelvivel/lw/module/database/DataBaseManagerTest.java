/*
 * Exercises DataBaseManager's collection and praise tables under Robolectric. Lookups and deletes
 * must see only the rows of the current user id, which UserManager derives from the credentials
 * saved in SpUtils. The counts from queryAll assume each test starts with empty tables.
 */
package com.pelvivel.lw.module.database;

import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.module.database.data.CollectionBean;
import com.pelvivel.lw.module.database.data.PraiseBean;
import com.pelvivel.lw.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataBaseManagerTest {

    /**
     * Builds a collection row whose content is a small JSON object carrying the video id, so a
     * surviving row can be told apart by its content.
     */
    private static CollectionBean collection(String userId, String videoId) {
        CollectionBean bean = new CollectionBean();
        bean.setUserId(userId);
        bean.setVideoId(videoId);
        bean.setContent("{\"id\":\"" + videoId + "\"}");
        return bean;
    }

    @Test
    public void collectionsAreKeptPerUser() {
        // The current user id before anyone has signed in.
        String guest = UserManager.getUserIdString();
        DataBaseManager.INSTANCE.add(collection(guest, "v1"));
        DataBaseManager.INSTANCE.add(collection("42", "v2"));

        // v2 belongs to user 42, so the signed-out user sees only v1, and the praise table knows
        // nothing of a collected video.
        assertTrue(DataBaseManager.INSTANCE.isCollectionVideoInDB("v1"));
        assertFalse(DataBaseManager.INSTANCE.isCollectionVideoInDB("v2"));
        assertFalse(DataBaseManager.INSTANCE.isPraiseInDB("v1"));

        // Saving a phone number, user id 42 and a token makes UserManager report user 42, so the
        // same two lookups now flip.
        SpUtils.put("USER_PHONE_NUMBER", "13800000000");
        SpUtils.put("13800000000USERID", 42);
        SpUtils.put("13800000000TOKEN", "tok");
        assertTrue(DataBaseManager.INSTANCE.isCollectionVideoInDB("v2"));
        assertFalse(DataBaseManager.INSTANCE.isCollectionVideoInDB("v1"));
    }

    @Test
    public void deleteRemovesOnlyThatUsersRow() {
        String guest = UserManager.getUserIdString();
        DataBaseManager.INSTANCE.add(collection(guest, "v1"));
        DataBaseManager.INSTANCE.add(collection("42", "v1"));

        // Deletes match on both user id and video id: the row for user 42 with the same video
        // survives.
        DataBaseManager.INSTANCE.delete(collection(guest, "v1"));

        assertFalse(DataBaseManager.INSTANCE.isCollectionVideoInDB("v1"));
        List<CollectionBean> all = DataBaseManager.INSTANCE.queryAll(CollectionBean.class);
        assertEquals(1, all.size());
        assertEquals("42", all.get(0).getUserId());
        assertEquals("{\"id\":\"v1\"}", all.get(0).getContent());
    }

    @Test
    public void praiseHasItsOwnTableAndValuesAreParameters() {
        PraiseBean praise = new PraiseBean();
        praise.setUserId(UserManager.getUserIdString());
        // An apostrophe in the value checks that quoting does not break the insert, the lookup or
        // the delete.
        praise.setVideoId("it's");
        DataBaseManager.INSTANCE.add(praise);

        assertTrue(DataBaseManager.INSTANCE.isPraiseInDB("it's"));
        assertFalse(DataBaseManager.INSTANCE.isCollectionVideoInDB("it's"));
        DataBaseManager.INSTANCE.deleteAll(PraiseBean.class);
        assertFalse(DataBaseManager.INSTANCE.isPraiseInDB("it's"));
    }

    @Test
    public void deleteCollectionListRemovesTheGuestsRows() {
        String guest = UserManager.getUserIdString();
        DataBaseManager.INSTANCE.add(collection(guest, "a"));
        DataBaseManager.INSTANCE.add(collection(guest, "b"));
        DataBaseManager.INSTANCE.add(collection(guest, "c"));

        // Removes the listed video ids for the current user, leaving only b.
        DataBaseManager.INSTANCE.deleteCollectionList(Arrays.asList("a", "c"));

        List<CollectionBean> all = DataBaseManager.INSTANCE.queryAll(CollectionBean.class);
        assertEquals(1, all.size());
        assertEquals("b", all.get(0).getVideoId());
    }
}
