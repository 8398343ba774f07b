package android.support.v4.app;

/**
 * Stand-in: the transaction type that the support fragment manager hands out.
 */
public class ah extends FragmentTransaction {

    ah(android.app.FragmentTransaction transaction) {
        super(transaction);
    }
}
