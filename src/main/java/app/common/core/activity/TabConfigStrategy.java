/*
 * Labels each tab from the activity's tabTitles and tabIcons arrays by the tab's position.
 */
package app.common.core.activity;

import androidx.annotation.NonNull;

import com.app.ktk.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Gives each tab the activity's title and icon at its index.
 */
public class TabConfigStrategy implements TabLayoutMediator.TabConfigurationStrategy
{

    public final MainActivity activity;

    public TabConfigStrategy(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position)
    {
        // Both arrays need an entry for every page; a shorter one throws
        // ArrayIndexOutOfBoundsException for the missing position.
        tab.setText(activity.tabTitles[position]);
        tab.setIcon(activity.tabIcons[position]);
    }
}
