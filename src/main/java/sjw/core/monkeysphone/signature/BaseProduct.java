/*
 * Immutable point holding float x and y plus a continuous flag, all set once in the constructor
 * and only read afterwards.
 */
package sjw.core.monkeysphone.signature;

public class BaseProduct {
    private final float x;
    private final float y;
    private final boolean continuous;

    public BaseProduct(float x, float y, boolean continuous) {
        this.x = x;
        this.y = y;
        this.continuous = continuous;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isContinuous() {
        return continuous;
    }
}
