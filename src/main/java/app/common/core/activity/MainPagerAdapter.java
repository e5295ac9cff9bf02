/*
 * Backs the main screen's pager with the activity's fragments list, which is read again on every
 * call.
 */
package app.common.core.activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.app.ktk.activity.MainActivity;

/**
 * Pages of the main screen: the activity's fragments in order.
 */
public class MainPagerAdapter extends FragmentStateAdapter
{

    public final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, FragmentManager fragmentManager, Lifecycle lifecycle)
    {
        super(fragmentManager, lifecycle);
        this.activity = activity;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position)
    {
        // Hands back the list's own instance at position; a position at or past the list size
        // throws IndexOutOfBoundsException.
        return activity.fragments.get(position);
    }

    @Override
    public int getItemCount()
    {
        // Read each time the pager asks, so the page count follows the list as it stands.
        return activity.fragments.size();
    }
}
