/*
 * Holds parallel arrays of prize names, amounts, codes and weights, plus a public index marking
 * the current prize, which the no-argument getters read. getCount is the length of names, so the
 * other arrays must be at least that long for reads by index.
 */
package unnamed;

public final class PrizeTable{

    private String[] names = new String[50];
    private int[] amounts = new int[50];
    private int[] weights = new int[50];
    private int[] codes = new int[50];
    public int index;

    public PrizeTable(String[] names, int[] amounts, int[] codes, int[] weights, int index){
        this.names = names;
        this.codes = codes;
        this.amounts = amounts;
        this.index = index;
        this.weights = weights;

    }

    public final int getAmount(){
        return this.amounts[this.index];

    }

    public final String getName(){
        return this.names[this.index];

    }

    public final int getWeight(){
        return this.weights[this.index];

    }

    public final int getCode(int index){
        return this.codes[index];

    }

    public final int getWeightAt(int index){
        return this.weights[index];

    }

    public final int getCount(){
        return this.names.length;

    }
}
