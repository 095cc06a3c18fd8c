/*
 * Builds an AsyncViewProvider through the Litho builder API. The constructor hands the component
 * to the base builder, and build returns that same instance without copying it. The required
 * BitSet and requiredPropNames let checkRequiredArgs report a missing tnContext by its name.
 */
package asyncview;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;

import java.util.BitSet;

/**
 * Builder of AsyncViewProvider; its one required prop is the context.
 */
public class AsyncViewComponentBuilder extends Component.Builder<AsyncViewComponentBuilder> {

    /**
     * When setComponent is called, this field is replaced, so build returns the instance that was
     * set last.
     */
    public AsyncViewProvider component;
    /**
     * Sized for the single entry in requiredPropNames.
     */
    public final BitSet required = new BitSet(1);
    public final String[] requiredPropNames = {"tnContext"};

    public AsyncViewComponentBuilder(ComponentContext context, AsyncViewProvider component) {
        super(context, 0, 0, component);
        this.component = component;
    }

    /**
     * Component.Builder.checkArgs is protected: this is the context's way to it.
     */
    public static void checkRequiredArgs(int requiredCount, BitSet required, String[] names) {
        checkArgs(requiredCount, required, names);
    }

    @Override
    public Component build() {
        return component;
    }

    @Override
    public AsyncViewComponentBuilder getThis() {
        return this;
    }

    @Override
    protected void setComponent(Component component) {
        this.component = (AsyncViewProvider) component;
    }
}
