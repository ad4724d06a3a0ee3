// Stand-in for the ACProgress library (cc.cloudist.acplibrary), which no registry serves: only the
// constant the app passes to ACProgressFlower.Builder.direction.
package cc.cloudist.acplibrary;

public final class ACProgressConstant {

    public static final int DIRECT_CLOCKWISE = 100;

    private ACProgressConstant() {
    }
}
