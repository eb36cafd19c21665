package i.a.a.a.a;

/**
 * Stand-in for the billing library (see i_2): the details of a completed purchase, of which
 * PurchaseActivity reads nothing.
 */
public class k_2 {
}
