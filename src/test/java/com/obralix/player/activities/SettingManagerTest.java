/*
 * Checks how SettingManager turns the stored root folder string into a list: with nothing stored
 * the list holds only the default, and a stored string is split on "*?".
 */
package com.obralix.player.activities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingManagerTest {

    @Test
    public void rootFolderIsTheStorageRootOrTheStarQuestionJoinedFolders() {
        SettingManager settings = new SettingManager(RuntimeEnvironment.getApplication());
        assertEquals("[" + SettingManager.DEFAULT_VALUE_ROOT_FOLDER + "]", settings.getRootFolder().toString());
        // A trailing separator adds no empty entry and spaces are kept, but two separators in a
        // row keep an empty entry between them.
        settings.setRootFolder("/a*?/b c*?");
        assertEquals("[/a, /b c]", settings.getRootFolder().toString());
        settings.setRootFolder("/a*?*?/b");
        assertEquals("[/a, , /b]", settings.getRootFolder().toString());
    }
}
