// Stand-in for the old support library's Fragment (com.android.support isn't served). ARouter 1.5.2's
// annotation processor looks this type up and arouter-api checks navigation targets against it; the app
// itself uses androidx fragments.
package android.support.v4.app;

public class Fragment extends androidx.fragment.app.Fragment {
}
