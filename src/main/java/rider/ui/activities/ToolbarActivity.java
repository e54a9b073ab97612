package rider.ui.activities;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.Toolbar;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Base for screens whose layout holds the shared toolbar (R.id.toolbar). Setting the content view
 * binds the views and installs the toolbar as the action bar, so subclasses can use their bound
 * fields and getSupportActionBar() right after setContentView.
 */
public abstract class ToolbarActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        setUpToolbar();
    }

    /**
     * Subclasses extend this with super.setUpToolbar() and then adjust getSupportActionBar().
     */
    protected void setUpToolbar() {
        setSupportActionBar(mToolbar);
    }
}
