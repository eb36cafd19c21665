package i.a.a.a.a;

/**
 * Stand-in for the billing library (see i_2): a product listing, with its currency e and price f.
 */
public class n {
    public final String e;
    public final double f;

    public n(String currency, double price) {
        this.e = currency;
        this.f = price;
    }
}
