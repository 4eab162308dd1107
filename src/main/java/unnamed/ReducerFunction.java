/*
 * Two-argument fold step whose behaviour is picked by kind: 0 joins elements into a
 * comma-separated string, 1, 3 and 4 build a Chain from an accumulator and an element, 2 and 5
 * return the accumulator, and 6 checks that it is null.
 */
package unnamed;

public final class ReducerFunction implements BinaryFunction {
    public final int kind;

    public ReducerFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object acc, Object lineElement) {
        switch (this.kind) {
            case 0:
                // An empty accumulator means no element yet, so the first is taken alone; for
                // elements A then B the result goes "" to "A" to "A, B".
                if (((String) acc).length() == 0) {
                    String s = ((ChainElement) lineElement).toString();
                    return s;
                } else {
                    return acc + ", " + lineElement;
                }
            case 1:
                Chain fold = (Chain) acc;
                ChainElement lineElement2 = (ChainElement) lineElement;
                Chain plus = lineElement2;
                Chain removed = fold.wrap(lineElement2.getKey());
                // When wrap with the element's key yields EmptyContext.INSTANCE the element alone
                // is the result; otherwise the UtilHelper.KEY entry, if bound, is placed at the
                // outer end of the new CombinedChain.
                if (removed != EmptyContext.INSTANCE) {
                    UtilHelper utilHelper = UtilHelper.KEY;
                    Dispatcher dispatcher = (Dispatcher) removed.bind(utilHelper);
                    if (dispatcher == null) {
                        plus = new CombinedChain(removed, lineElement2);
                    } else {
                        Chain minus = removed.wrap(utilHelper);
                        if (minus == EmptyContext.INSTANCE) {
                            plus = new CombinedChain(plus, dispatcher);
                        } else {
                            plus = new CombinedChain(new CombinedChain(minus, lineElement2), dispatcher);
                        }
                    }
                }
                return plus;
            case 2:
                return acc;
            case 3:
                return ((Chain) acc).combine((ChainElement) lineElement);
            case 4:
                return ((Chain) acc).combine((ChainElement) lineElement);
            case 5:
                return acc;
            case 6:
                // A non-null accumulator fails the check; otherwise the result is null.
                if (acc != null) {
                    throw new IllegalStateException("Check failed.");
                }
                return null;
        }
        // Kinds outside 0 to 6 return the accumulator unchanged.
        return acc;
    }
}
