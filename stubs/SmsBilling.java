/**
 * Stand-in for the operator's SMS billing, which cannot be reached here. Every request answers
 * unpaid; only test code sets paid.
 */
public final class SmsBilling {
    static boolean paid;

    private SmsBilling() {
    }

    /**
     * Asks the operator to charge for one purchase. True only when the charge went through.
     */
    static boolean pay() {
        return paid;
    }
}
