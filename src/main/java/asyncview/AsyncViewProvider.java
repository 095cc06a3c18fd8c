package asyncview;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.SpecGeneratedComponent;
import com.jd.taronative.base.TNContext;

import rootview.RootComponentFactory;

/**
 * The root component of an old-architecture tree built asynchronously: it lays out whatever the
 * context's last build produced.
 */
public class AsyncViewProvider extends SpecGeneratedComponent {

    public TNContext tnContext;

    public AsyncViewProvider(String simpleName) {
        super(simpleName);
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        return RootComponentFactory.create(c, tnContext, false);
    }
}
