/*
 * Declares fixed integer tables as static fields of one class: int arrays named STYLEABLE_n, and
 * int fields named STYLEABLE_n_INDEX_k whose value always equals k. Each index field's value falls
 * inside the bounds of the array with the same n. Nothing here is computed or changed by methods.
 * There is no instance state, and readers reach every value through plain static field access.
 * Every non-empty array lists its values in strictly ascending order, so no array repeats a value,
 * while the same value often appears in several arrays.
 */
package app.resources;

/**
 * The class is declared final and has only static fields, so it is used through its class name
 * alone. Initializing the class runs the static initializer that builds every array below.
 */
public final class ResourceIds {
    /**
     * Each STYLEABLE_n_INDEX_k field holds k, a valid position in STYLEABLE_n. The fields are
     * interleaved across arrays, so their order of declaration carries no meaning. Each is a
     * static final int set from a literal, so Java treats it as a compile-time constant and copies
     * the number into every class compiled against it. A changed value reaches those callers only
     * after they are recompiled. For example, STYLEABLE_25 has 41 entries, and position 31 holds
     * 2130903347.
     */
    public static final int STYLEABLE_25_INDEX_31 = 31;
    /**
     * STYLEABLE_38 has two entries, so 1 is its last valid position, and it holds 2130903769.
     */
    public static final int STYLEABLE_38_INDEX_1 = 1;
    /**
     * In STYLEABLE_54, positions 0 to 3 hold 16843191 to 16843194, and position 4 holds
     * 2130903667, the first of its larger values.
     */
    public static final int STYLEABLE_54_INDEX_4 = 4;
    /**
     * STYLEABLE_87 has 62 entries, so valid positions run from 0 to 61. Position 51 holds
     * 2130903903.
     */
    public static final int STYLEABLE_87_INDEX_51 = 51;
    public static final int STYLEABLE_25_INDEX_32 = 32;
    public static final int STYLEABLE_54_INDEX_5 = 5;
    /**
     * Position 0 of STYLEABLE_87 holds 16842766, its smallest value because the array is sorted
     * ascending.
     */
    public static final int STYLEABLE_87_INDEX_0 = 0;
    /**
     * Position 54 of STYLEABLE_87 holds 2130903968, which starts a run of five consecutive values
     * ending with 2130903972 at position 58.
     */
    public static final int STYLEABLE_87_INDEX_54 = 54;
    public static final int STYLEABLE_25_INDEX_33 = 33;
    public static final int STYLEABLE_54_INDEX_6 = 6;
    /**
     * STYLEABLE_70 has a single entry, so 0 is the only position that can be read without an
     * ArrayIndexOutOfBoundsException.
     */
    public static final int STYLEABLE_70_INDEX_0 = 0;
    public static final int STYLEABLE_87_INDEX_1 = 1;
    public static final int STYLEABLE_87_INDEX_55 = 55;
    public static final int STYLEABLE_25_INDEX_34 = 34;
    public static final int STYLEABLE_54_INDEX_7 = 7;
    public static final int STYLEABLE_87_INDEX_2 = 2;
    public static final int STYLEABLE_87_INDEX_56 = 56;
    public static final int STYLEABLE_25_INDEX_35 = 35;
    /**
     * STYLEABLE_41 has three entries: positions 0 and 1 hold its two smaller values, and position
     * 2 holds 2130903412.
     */
    public static final int STYLEABLE_41_INDEX_0 = 0;
    public static final int STYLEABLE_54_INDEX_8 = 8;
    public static final int STYLEABLE_71_INDEX_0 = 0;
    public static final int STYLEABLE_87_INDEX_3 = 3;
    public static final int STYLEABLE_87_INDEX_57 = 57;
    public static final int STYLEABLE_25_INDEX_36 = 36;
    public static final int STYLEABLE_41_INDEX_1 = 1;
    public static final int STYLEABLE_54_INDEX_9 = 9;
    public static final int STYLEABLE_87_INDEX_4 = 4;
    public static final int STYLEABLE_87_INDEX_58 = 58;
    /**
     * Position 0 of STYLEABLE_22 holds 16843840, the only one of its 13 entries below 2130903108.
     */
    public static final int STYLEABLE_22_INDEX_0 = 0;
    public static final int STYLEABLE_25_INDEX_38 = 38;
    public static final int STYLEABLE_41_INDEX_2 = 2;
    public static final int STYLEABLE_87_INDEX_5 = 5;
    public static final int STYLEABLE_87_INDEX_59 = 59;
    public static final int STYLEABLE_22_INDEX_1 = 1;
    public static final int STYLEABLE_25_INDEX_39 = 39;
    /**
     * STYLEABLE_73 has ten entries, covered by index fields 0 to 9, and position 0 holds
     * 2130903269.
     */
    public static final int STYLEABLE_73_INDEX_0 = 0;
    public static final int STYLEABLE_87_INDEX_6 = 6;
    public static final int STYLEABLE_87_INDEX_60 = 60;
    public static final int STYLEABLE_22_INDEX_2 = 2;
    public static final int STYLEABLE_25_INDEX_40 = 40;
    /**
     * STYLEABLE_56 and STYLEABLE_57 hold the same two values in the same order, and each has its
     * own index fields, so reading either one at the same position gives the same number.
     */
    public static final int STYLEABLE_56_INDEX_0 = 0;
    public static final int STYLEABLE_73_INDEX_1 = 1;
    public static final int STYLEABLE_87_INDEX_7 = 7;
    public static final int STYLEABLE_87_INDEX_61 = 61;
    public static final int STYLEABLE_22_INDEX_3 = 3;
    public static final int STYLEABLE_56_INDEX_1 = 1;
    public static final int STYLEABLE_73_INDEX_2 = 2;
    public static final int STYLEABLE_87_INDEX_8 = 8;
    public static final int STYLEABLE_22_INDEX_4 = 4;
    /**
     * STYLEABLE_26 has seven entries at positions 0 to 6, and the first is 2130903178.
     */
    public static final int STYLEABLE_26_INDEX_0 = 0;
    public static final int STYLEABLE_73_INDEX_3 = 3;
    public static final int STYLEABLE_87_INDEX_9 = 9;
    /**
     * STYLEABLE_88 has three entries, and position 0 holds 16842804. The same value also opens
     * STYLEABLE_16, STYLEABLE_17, STYLEABLE_25, STYLEABLE_60 and STYLEABLE_90.
     */
    public static final int STYLEABLE_88_INDEX_0 = 0;
    public static final int STYLEABLE_22_INDEX_5 = 5;
    public static final int STYLEABLE_26_INDEX_1 = 1;
    public static final int STYLEABLE_57_INDEX_0 = 0;
    public static final int STYLEABLE_73_INDEX_4 = 4;
    public static final int STYLEABLE_87_INDEX_10 = 10;
    public static final int STYLEABLE_88_INDEX_1 = 1;
    public static final int STYLEABLE_22_INDEX_6 = 6;
    public static final int STYLEABLE_26_INDEX_2 = 2;
    public static final int STYLEABLE_57_INDEX_1 = 1;
    public static final int STYLEABLE_73_INDEX_5 = 5;
    public static final int STYLEABLE_87_INDEX_11 = 11;
    public static final int STYLEABLE_88_INDEX_2 = 2;
    public static final int STYLEABLE_22_INDEX_7 = 7;
    public static final int STYLEABLE_26_INDEX_3 = 3;
    public static final int STYLEABLE_73_INDEX_6 = 6;
    public static final int STYLEABLE_87_INDEX_12 = 12;
    public static final int STYLEABLE_22_INDEX_8 = 8;
    public static final int STYLEABLE_26_INDEX_4 = 4;
    /**
     * STYLEABLE_58 holds exactly two entries, 2130903940 and 2130903943, a pair that recurs in
     * several longer arrays.
     */
    public static final int STYLEABLE_58_INDEX_0 = 0;
    public static final int STYLEABLE_73_INDEX_7 = 7;
    public static final int STYLEABLE_87_INDEX_13 = 13;
    public static final int STYLEABLE_22_INDEX_9 = 9;
    public static final int STYLEABLE_26_INDEX_5 = 5;
    public static final int STYLEABLE_58_INDEX_1 = 1;
    public static final int STYLEABLE_73_INDEX_8 = 8;
    public static final int STYLEABLE_87_INDEX_14 = 14;
    public static final int STYLEABLE_22_INDEX_10 = 10;
    public static final int STYLEABLE_26_INDEX_6 = 6;
    /**
     * STYLEABLE_50 has one entry, 16843296, and the same value sits at position 2 of STYLEABLE_72.
     */
    public static final int STYLEABLE_50_INDEX_0 = 0;
    public static final int STYLEABLE_73_INDEX_9 = 9;
    public static final int STYLEABLE_87_INDEX_15 = 15;
    /**
     * Position 11 of STYLEABLE_22 holds 2130903940, and position 12, the array's last, holds
     * 2130903943.
     */
    public static final int STYLEABLE_22_INDEX_11 = 11;
    /**
     * STYLEABLE_59 holds 16844159 at position 0. STYLEABLE_60 puts that same value at position 1
     * because it adds 16842804 in front.
     */
    public static final int STYLEABLE_59_INDEX_0 = 0;
    public static final int STYLEABLE_87_INDEX_16 = 16;
    /**
     * STYLEABLE_27 has 17 entries, and its index fields run from 0 to 16 with none skipped, so
     * each entry has a matching field.
     */
    public static final int STYLEABLE_27_INDEX_0 = 0;
    /**
     * STYLEABLE_51 has 21 entries. Its position 0 holds 16842964, which also opens STYLEABLE_11,
     * STYLEABLE_64 and STYLEABLE_92.
     */
    public static final int STYLEABLE_51_INDEX_0 = 0;
    public static final int STYLEABLE_59_INDEX_1 = 1;
    public static final int STYLEABLE_87_INDEX_17 = 17;
    public static final int STYLEABLE_27_INDEX_1 = 1;
    public static final int STYLEABLE_51_INDEX_1 = 1;
    public static final int STYLEABLE_87_INDEX_18 = 18;
    public static final int STYLEABLE_27_INDEX_2 = 2;
    public static final int STYLEABLE_51_INDEX_2 = 2;
    /**
     * STYLEABLE_60 has three entries, so positions 0 to 2 cover the whole array.
     */
    public static final int STYLEABLE_60_INDEX_0 = 0;
    public static final int STYLEABLE_87_INDEX_19 = 19;
    /**
     * Position 0 of STYLEABLE_25 holds 16842804. Six smaller values come first, so the larger
     * values begin at position 6 with 2130903179.
     */
    public static final int STYLEABLE_25_INDEX_0 = 0;
    public static final int STYLEABLE_27_INDEX_3 = 3;
    public static final int STYLEABLE_51_INDEX_3 = 3;
    public static final int STYLEABLE_60_INDEX_1 = 1;
    /**
     * STYLEABLE_77 has eight entries at positions 0 to 7. Position 0 holds 16843039, and every
     * later entry is larger.
     */
    public static final int STYLEABLE_77_INDEX_0 = 0;
    public static final int STYLEABLE_87_INDEX_20 = 20;
    public static final int STYLEABLE_25_INDEX_1 = 1;
    public static final int STYLEABLE_27_INDEX_4 = 4;
    public static final int STYLEABLE_51_INDEX_4 = 4;
    public static final int STYLEABLE_60_INDEX_2 = 2;
    public static final int STYLEABLE_77_INDEX_1 = 1;
    public static final int STYLEABLE_87_INDEX_21 = 21;
    public static final int STYLEABLE_25_INDEX_2 = 2;
    public static final int STYLEABLE_27_INDEX_5 = 5;
    public static final int STYLEABLE_51_INDEX_5 = 5;
    public static final int STYLEABLE_77_INDEX_2 = 2;
    public static final int STYLEABLE_87_INDEX_22 = 22;
    public static final int STYLEABLE_25_INDEX_3 = 3;
    public static final int STYLEABLE_27_INDEX_6 = 6;
    public static final int STYLEABLE_51_INDEX_6 = 6;
    public static final int STYLEABLE_77_INDEX_3 = 3;
    public static final int STYLEABLE_87_INDEX_23 = 23;
    public static final int STYLEABLE_25_INDEX_4 = 4;
    public static final int STYLEABLE_27_INDEX_7 = 7;
    public static final int STYLEABLE_51_INDEX_7 = 7;
    public static final int STYLEABLE_77_INDEX_4 = 4;
    public static final int STYLEABLE_87_INDEX_24 = 24;
    public static final int STYLEABLE_25_INDEX_5 = 5;
    public static final int STYLEABLE_27_INDEX_8 = 8;
    public static final int STYLEABLE_51_INDEX_8 = 8;
    public static final int STYLEABLE_77_INDEX_5 = 5;
    public static final int STYLEABLE_87_INDEX_25 = 25;
    public static final int STYLEABLE_25_INDEX_6 = 6;
    public static final int STYLEABLE_27_INDEX_9 = 9;
    public static final int STYLEABLE_51_INDEX_9 = 9;
    /**
     * STYLEABLE_64 has 21 entries, covered by index fields 0 to 20. Its first three positions hold
     * the smaller values 16842964, 16842973 and 16843039.
     */
    public static final int STYLEABLE_64_INDEX_0 = 0;
    public static final int STYLEABLE_77_INDEX_6 = 6;
    public static final int STYLEABLE_87_INDEX_26 = 26;
    public static final int STYLEABLE_25_INDEX_7 = 7;
    public static final int STYLEABLE_27_INDEX_10 = 10;
    public static final int STYLEABLE_51_INDEX_10 = 10;
    public static final int STYLEABLE_64_INDEX_1 = 1;
    public static final int STYLEABLE_77_INDEX_7 = 7;
    public static final int STYLEABLE_87_INDEX_27 = 27;
    public static final int STYLEABLE_25_INDEX_8 = 8;
    public static final int STYLEABLE_27_INDEX_11 = 11;
    public static final int STYLEABLE_51_INDEX_11 = 11;
    public static final int STYLEABLE_64_INDEX_2 = 2;
    public static final int STYLEABLE_87_INDEX_28 = 28;
    public static final int STYLEABLE_25_INDEX_9 = 9;
    public static final int STYLEABLE_27_INDEX_12 = 12;
    public static final int STYLEABLE_51_INDEX_12 = 12;
    public static final int STYLEABLE_64_INDEX_3 = 3;
    public static final int STYLEABLE_87_INDEX_29 = 29;
    public static final int STYLEABLE_25_INDEX_10 = 10;
    public static final int STYLEABLE_27_INDEX_13 = 13;
    public static final int STYLEABLE_51_INDEX_13 = 13;
    public static final int STYLEABLE_64_INDEX_4 = 4;
    public static final int STYLEABLE_87_INDEX_30 = 30;
    public static final int STYLEABLE_25_INDEX_11 = 11;
    public static final int STYLEABLE_27_INDEX_14 = 14;
    public static final int STYLEABLE_51_INDEX_14 = 14;
    public static final int STYLEABLE_64_INDEX_5 = 5;
    public static final int STYLEABLE_87_INDEX_31 = 31;
    public static final int STYLEABLE_25_INDEX_12 = 12;
    public static final int STYLEABLE_27_INDEX_15 = 15;
    public static final int STYLEABLE_51_INDEX_15 = 15;
    public static final int STYLEABLE_64_INDEX_6 = 6;
    public static final int STYLEABLE_87_INDEX_32 = 32;
    public static final int STYLEABLE_25_INDEX_13 = 13;
    public static final int STYLEABLE_27_INDEX_16 = 16;
    public static final int STYLEABLE_51_INDEX_16 = 16;
    public static final int STYLEABLE_64_INDEX_7 = 7;
    public static final int STYLEABLE_87_INDEX_33 = 33;
    public static final int STYLEABLE_25_INDEX_14 = 14;
    /**
     * In STYLEABLE_51, positions 17 and 18 hold 2130903940 and 2130903943. Position 19 holds
     * 2130903982, and position 20, its last, holds 2130903983.
     */
    public static final int STYLEABLE_51_INDEX_19 = 19;
    public static final int STYLEABLE_64_INDEX_8 = 8;
    public static final int STYLEABLE_87_INDEX_34 = 34;
    public static final int STYLEABLE_25_INDEX_15 = 15;
    /**
     * STYLEABLE_28 holds two consecutive values, 2130903707 and 2130903708.
     */
    public static final int STYLEABLE_28_INDEX_0 = 0;
    public static final int STYLEABLE_51_INDEX_20 = 20;
    public static final int STYLEABLE_64_INDEX_9 = 9;
    public static final int STYLEABLE_87_INDEX_35 = 35;
    /**
     * STYLEABLE_11 has eight entries: three smaller values at positions 0 to 2, then five larger
     * ones at positions 3 to 7.
     */
    public static final int STYLEABLE_11_INDEX_0 = 0;
    public static final int STYLEABLE_25_INDEX_16 = 16;
    public static final int STYLEABLE_28_INDEX_1 = 1;
    public static final int STYLEABLE_64_INDEX_10 = 10;
    /**
     * STYLEABLE_85 has 16 entries, at positions 0 to 15.
     */
    public static final int STYLEABLE_85_INDEX_0 = 0;
    public static final int STYLEABLE_87_INDEX_36 = 36;
    public static final int STYLEABLE_11_INDEX_1 = 1;
    public static final int STYLEABLE_25_INDEX_17 = 17;
    public static final int STYLEABLE_64_INDEX_11 = 11;
    public static final int STYLEABLE_85_INDEX_1 = 1;
    public static final int STYLEABLE_87_INDEX_37 = 37;
    public static final int STYLEABLE_11_INDEX_2 = 2;
    public static final int STYLEABLE_25_INDEX_18 = 18;
    /**
     * STYLEABLE_53 has nine entries. Its index fields here start at 1, which reads 2130903298, and
     * end at 8, which reads 2130904146.
     */
    public static final int STYLEABLE_53_INDEX_1 = 1;
    public static final int STYLEABLE_64_INDEX_12 = 12;
    public static final int STYLEABLE_85_INDEX_2 = 2;
    public static final int STYLEABLE_87_INDEX_38 = 38;
    public static final int STYLEABLE_11_INDEX_3 = 3;
    public static final int STYLEABLE_25_INDEX_19 = 19;
    public static final int STYLEABLE_53_INDEX_2 = 2;
    public static final int STYLEABLE_64_INDEX_13 = 13;
    public static final int STYLEABLE_85_INDEX_3 = 3;
    public static final int STYLEABLE_87_INDEX_39 = 39;
    public static final int STYLEABLE_11_INDEX_4 = 4;
    public static final int STYLEABLE_25_INDEX_20 = 20;
    public static final int STYLEABLE_53_INDEX_3 = 3;
    public static final int STYLEABLE_64_INDEX_14 = 14;
    public static final int STYLEABLE_85_INDEX_4 = 4;
    public static final int STYLEABLE_87_INDEX_40 = 40;
    public static final int STYLEABLE_11_INDEX_5 = 5;
    public static final int STYLEABLE_25_INDEX_21 = 21;
    public static final int STYLEABLE_53_INDEX_4 = 4;
    public static final int STYLEABLE_64_INDEX_15 = 15;
    public static final int STYLEABLE_85_INDEX_5 = 5;
    public static final int STYLEABLE_87_INDEX_41 = 41;
    public static final int STYLEABLE_11_INDEX_6 = 6;
    public static final int STYLEABLE_25_INDEX_22 = 22;
    public static final int STYLEABLE_53_INDEX_5 = 5;
    public static final int STYLEABLE_64_INDEX_16 = 16;
    public static final int STYLEABLE_85_INDEX_6 = 6;
    public static final int STYLEABLE_87_INDEX_42 = 42;
    public static final int STYLEABLE_11_INDEX_7 = 7;
    public static final int STYLEABLE_25_INDEX_23 = 23;
    public static final int STYLEABLE_53_INDEX_6 = 6;
    public static final int STYLEABLE_64_INDEX_17 = 17;
    public static final int STYLEABLE_85_INDEX_7 = 7;
    public static final int STYLEABLE_87_INDEX_43 = 43;
    public static final int STYLEABLE_25_INDEX_24 = 24;
    /**
     * STYLEABLE_35 holds 2130903117 and 2130903118, and STYLEABLE_37 holds only the first of the
     * two.
     */
    public static final int STYLEABLE_35_INDEX_0 = 0;
    public static final int STYLEABLE_53_INDEX_7 = 7;
    public static final int STYLEABLE_64_INDEX_18 = 18;
    public static final int STYLEABLE_85_INDEX_8 = 8;
    public static final int STYLEABLE_87_INDEX_44 = 44;
    public static final int STYLEABLE_25_INDEX_25 = 25;
    public static final int STYLEABLE_35_INDEX_1 = 1;
    public static final int STYLEABLE_53_INDEX_8 = 8;
    public static final int STYLEABLE_64_INDEX_19 = 19;
    public static final int STYLEABLE_85_INDEX_9 = 9;
    public static final int STYLEABLE_87_INDEX_45 = 45;
    /**
     * STYLEABLE_13 holds two consecutive values, 2130903763 and 2130903764.
     */
    public static final int STYLEABLE_13_INDEX_0 = 0;
    public static final int STYLEABLE_25_INDEX_26 = 26;
    public static final int STYLEABLE_64_INDEX_20 = 20;
    public static final int STYLEABLE_85_INDEX_10 = 10;
    public static final int STYLEABLE_87_INDEX_46 = 46;
    public static final int STYLEABLE_13_INDEX_1 = 1;
    public static final int STYLEABLE_25_INDEX_27 = 27;
    /**
     * Position 0 of STYLEABLE_54 holds 16843191. Its four lowest values also sit at positions 1 to
     * 4 of STYLEABLE_51.
     */
    public static final int STYLEABLE_54_INDEX_0 = 0;
    /**
     * Position 12 of STYLEABLE_85 holds 2130903402, the first value after the twelve smaller ones
     * at positions 0 to 11. Position 14 holds 2130904028.
     */
    public static final int STYLEABLE_85_INDEX_12 = 12;
    public static final int STYLEABLE_87_INDEX_47 = 47;
    public static final int STYLEABLE_25_INDEX_28 = 28;
    /**
     * STYLEABLE_37 has one entry, so 0 is its only valid position.
     */
    public static final int STYLEABLE_37_INDEX_0 = 0;
    public static final int STYLEABLE_54_INDEX_1 = 1;
    public static final int STYLEABLE_85_INDEX_14 = 14;
    public static final int STYLEABLE_87_INDEX_48 = 48;
    public static final int STYLEABLE_25_INDEX_29 = 29;
    public static final int STYLEABLE_54_INDEX_2 = 2;
    public static final int STYLEABLE_87_INDEX_49 = 49;
    public static final int STYLEABLE_25_INDEX_30 = 30;
    /**
     * Position 0 of STYLEABLE_38 holds 2130903683.
     */
    public static final int STYLEABLE_38_INDEX_0 = 0;
    public static final int STYLEABLE_54_INDEX_3 = 3;
    /**
     * STYLEABLE_86 has one entry, 2130904054, so position 0 is its only valid position.
     */
    public static final int STYLEABLE_86_INDEX_0 = 0;
    /**
     * Positions 48 to 51 of STYLEABLE_87 hold 2130903895, 2130903901, 2130903902 and 2130903903,
     * so position 50 reads 2130903902.
     */
    public static final int STYLEABLE_87_INDEX_50 = 50;
    /**
     * The static initializer builds each array once, and every reader shares that one array
     * object. The final modifier fixes only the reference, so writing into an element would change
     * what all readers see. STYLEABLE_1 has 29 entries in ascending order, and inserting a value
     * anywhere but the end would shift every later position along with any index field that names
     * it.
     */
    public static final int[] STYLEABLE_1 = {2130903099, 2130903106, 2130903107, 2130903254, 2130903255, 2130903256, 2130903257, 2130903258,
            2130903259, 2130903295, 2130903311, 2130903312, 2130903336, 2130903420, 2130903426, 2130903432,
            2130903433, 2130903453, 2130903661, 2130903674, 2130903786, 2130903857, 2130903899, 2130903906,
            2130903907, 2130903986, 2130903989, 2130904075, 2130904085};
    /**
     * A one-entry array; the value 16842931 also opens STYLEABLE_32 and STYLEABLE_46.
     */
    public static final int[] STYLEABLE_2 = {16842931};
    /**
     * A one-entry array; the value 16843071 also sits at position 0 of STYLEABLE_24 and position 3
     * of STYLEABLE_90.
     */
    public static final int[] STYLEABLE_3 = {16843071};
    /**
     * A zero-length array: a loop over it runs no times, and any indexed read throws
     * ArrayIndexOutOfBoundsException, so a reader must check its length before touching position
     * 0.
     */
    public static final int[] STYLEABLE_4 = new int[0];
    /**
     * Five of these six values also occur in STYLEABLE_1; only 2130903218 does not.
     */
    public static final int[] STYLEABLE_5 = {2130903099, 2130903106, 2130903218, 2130903420, 2130903989, 2130904085};
    public static final int[] STYLEABLE_6 = {2130903355, 2130903662};
    /**
     * Eight entries: one smaller value followed by seven larger ones.
     */
    public static final int[] STYLEABLE_7 = {16842994, 2130903153, 2130903154, 2130903774, 2130903775, 2130903854, 2130903950, 2130903952};
    /**
     * Holds the same six values in the same order as STYLEABLE_79. Each initializer creates its
     * own array, so the two fields never refer to the same object.
     */
    public static final int[] STYLEABLE_8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] STYLEABLE_9 = {16842960, 16843161};
    public static final int[] STYLEABLE_10 = {16843161, 16843849, 16843850, 16843851};
    /**
     * Eight entries, matching the STYLEABLE_11_INDEX fields 0 to 7. Position 3 holds 2130903336,
     * which also occurs in STYLEABLE_1, STYLEABLE_20, STYLEABLE_21 and STYLEABLE_34.
     */
    public static final int[] STYLEABLE_11 = {16842964, 16843919, 16844096, 2130903336, 2130903356, 2130903765, 2130903766, 2130903980};
    public static final int[] STYLEABLE_12 = {2130903974, 2130903975, 2130903977, 2130903978};
    public static final int[] STYLEABLE_13 = {2130903763, 2130903764};
    public static final int[] STYLEABLE_14 = {16843033, 2130903965, 2130904073, 2130904074};
    public static final int[] STYLEABLE_15 = {16843074, 2130904070, 2130904071, 2130904072};
    public static final int[] STYLEABLE_16 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * 21 entries: position 0 holds 16842804, and the other 20 are larger values in ascending
     * order.
     */
    public static final int[] STYLEABLE_17 = {16842804, 2130903093, 2130903094, 2130903095, 2130903096, 2130903097, 2130903320, 2130903321,
            2130903322, 2130903323, 2130903325, 2130903326, 2130903327, 2130903328, 2130903380, 2130903402,
            2130903410, 2130903695, 2130903768, 2130904028, 2130904056};
    /**
     * The largest table, with 125 entries. The first two are the smaller values 16842839 and
     * 16842926, and the other 123 run upward from 2130903040.
     */
    public static final int[] STYLEABLE_18 = {16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045,
            2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054,
            2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062,
            2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070,
            2130903074, 2130903075, 2130903076, 2130903077, 2130903078, 2130903092, 2130903129, 2130903146,
            2130903147, 2130903148, 2130903149, 2130903150, 2130903156, 2130903157, 2130903176, 2130903183,
            2130903224, 2130903225, 2130903226, 2130903227, 2130903228, 2130903229, 2130903230, 2130903237,
            2130903238, 2130903245, 2130903267, 2130903308, 2130903309, 2130903310, 2130903313, 2130903315,
            2130903330, 2130903331, 2130903333, 2130903334, 2130903335, 2130903432, 2130903660, 2130903770,
            2130903771, 2130903772, 2130903773, 2130903776, 2130903777, 2130903778, 2130903779, 2130903780,
            2130903781, 2130903782, 2130903783, 2130903784, 2130903877, 2130903878, 2130903879, 2130903898,
            2130903900, 2130903910, 2130903912, 2130903913, 2130903914, 2130903935, 2130903936, 2130903937,
            2130903938, 2130903962, 2130903963, 2130903996, 2130904039, 2130904041, 2130904042, 2130904043,
            2130904045, 2130904046, 2130904047, 2130904048, 2130904051, 2130904052, 2130904087, 2130904088,
            2130904089, 2130904090, 2130904125, 2130904134, 2130904135, 2130904136, 2130904137, 2130904138,
            2130904139, 2130904140, 2130904141, 2130904142, 2130904143};
    /**
     * Seven entries, all at least 2130903100.
     */
    public static final int[] STYLEABLE_19 = {2130903100, 2130903110, 2130903112, 2130903434, 2130903812, 2130903860, 2130904124};
    public static final int[] STYLEABLE_20 = {2130903108, 2130903336, 2130903368, 2130903369, 2130903370, 2130903371, 2130903372, 2130903427,
            2130903871, 2130903873, 2130903874};
    public static final int[] STYLEABLE_21 = {2130903108, 2130903336, 2130903666, 2130903669, 2130903671, 2130903672, 2130903675, 2130903687,
            2130903688, 2130903689, 2130903694, 2130903835};
    /**
     * 13 entries, read through the STYLEABLE_22_INDEX fields, and its last two values sit at
     * positions 11 and 12.
     */
    public static final int[] STYLEABLE_22 = {16843840, 2130903108, 2130903119, 2130903120, 2130903121, 2130903122, 2130903123, 2130903125,
            2130903126, 2130903127, 2130903415, 2130903940, 2130903943};
    public static final int[] STYLEABLE_23 = {2130903079};
    public static final int[] STYLEABLE_24 = {16843071, 16843072, 2130903167, 2130903168, 2130903169, 2130903171, 2130903172, 2130903173,
            2130903260, 2130903261, 2130903262, 2130903263, 2130903264};
    /**
     * 41 entries, matching the STYLEABLE_25_INDEX fields, which reach 40. Positions 0 to 5 hold
     * the smaller values, and positions 6 to 40 hold the larger ones. Position 36 holds
     * 2130903940, and position 37 holds 2130903943.
     */
    public static final int[] STYLEABLE_25 = {16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903179, 2130903180, 2130903181,
            2130903182, 2130903184, 2130903185, 2130903186, 2130903188, 2130903189, 2130903190, 2130903191,
            2130903192, 2130903193, 2130903194, 2130903199, 2130903200, 2130903201, 2130903203, 2130903211,
            2130903212, 2130903213, 2130903214, 2130903215, 2130903216, 2130903217, 2130903347, 2130903425,
            2130903454, 2130903458, 2130903921, 2130903940, 2130903943, 2130903947, 2130904053, 2130904057};
    public static final int[] STYLEABLE_26 = {2130903178, 2130903195, 2130903196, 2130903197, 2130903939, 2130903953, 2130903954};
    /**
     * 17 entries. Position 14 holds 2130904075, which also appears in STYLEABLE_1 and
     * STYLEABLE_89.
     */
    public static final int[] STYLEABLE_27 = {2130903221, 2130903222, 2130903265, 2130903357, 2130903358, 2130903359, 2130903360, 2130903361,
            2130903362, 2130903363, 2130903815, 2130903930, 2130903932, 2130903981, 2130904075, 2130904076,
            2130904086};
    public static final int[] STYLEABLE_28 = {2130903707, 2130903708};
    public static final int[] STYLEABLE_29 = {16843173, 16843551, 2130903080};
    public static final int[] STYLEABLE_30 = {16843015, 2130903151, 2130903158, 2130903159};
    public static final int[] STYLEABLE_31 = {2130903691, 2130903979};
    public static final int[] STYLEABLE_32 = {16842931, 2130903704, 2130903705, 2130903706, 2130903751, 2130903760, 2130903761};
    public static final int[] STYLEABLE_33 = {2130903089, 2130903090, 2130903113, 2130903223, 2130903324, 2130903414, 2130903961, 2130904060};
    public static final int[] STYLEABLE_34 = {2130903336, 2130903364, 2130903425, 2130903947, 2130903951};
    public static final int[] STYLEABLE_35 = {2130903117, 2130903118};
    public static final int[] STYLEABLE_36 = {16842766, 2130903108, 2130903109, 2130903128, 2130903336, 2130903347, 2130903373, 2130903374,
            2130903425, 2130903435, 2130903814, 2130903905, 2130903921, 2130903940, 2130903943, 2130903947,
            2130904120};
    /**
     * Its single entry equals position 0 of STYLEABLE_35.
     */
    public static final int[] STYLEABLE_37 = {2130903117};
    public static final int[] STYLEABLE_38 = {2130903683, 2130903769};
    public static final int[] STYLEABLE_39 = {2130903403, 2130903404, 2130903405, 2130903406, 2130903407, 2130903408};
    public static final int[] STYLEABLE_40 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903401, 2130903409, 2130903410, 2130903411,
            2130904111};
    /**
     * Three entries, read through the fields STYLEABLE_41_INDEX_0 to STYLEABLE_41_INDEX_2.
     */
    public static final int[] STYLEABLE_41 = {16843017, 16843264, 2130903412};
    public static final int[] STYLEABLE_42 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static final int[] STYLEABLE_43 = {16843173, 16844052};
    public static final int[] STYLEABLE_44 = {2130903871, 2130903873, 2130903874};
    public static final int[] STYLEABLE_45 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130903312, 2130903314, 2130903818, 2130903946};
    public static final int[] STYLEABLE_46 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] STYLEABLE_47 = {16843436, 16843437};
    public static final int[] STYLEABLE_48 = {2130903101, 2130903102, 2130903103, 2130903104};
    public static final int[] STYLEABLE_49 = {2130903789, 2130903790, 2130903791, 2130903792, 2130903793};
    public static final int[] STYLEABLE_50 = {16843296};
    /**
     * 21 entries. The four consecutive values 16843191 to 16843194 at positions 1 to 4 are the
     * same block that opens STYLEABLE_54.
     */
    public static final int[] STYLEABLE_51 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903108, 2130903109, 2130903274,
            2130903336, 2130903453, 2130903455, 2130903456, 2130903457, 2130903459, 2130903460, 2130903921,
            2130903940, 2130903943, 2130903982, 2130903983};
    public static final int[] STYLEABLE_52 = {2130903177, 2130903939, 2130903954};
    /**
     * Nine entries; positions 6 to 8 hold three consecutive values, 2130904144 to 2130904146.
     */
    public static final int[] STYLEABLE_53 = {16843277, 2130903298, 2130903299, 2130903300, 2130903301, 2130903911, 2130904144, 2130904145,
            2130904146};
    /**
     * Ten entries, read through STYLEABLE_54_INDEX_0 to 9. Position 9 holds 2130903689, which is
     * also present in STYLEABLE_21 and STYLEABLE_64.
     */
    public static final int[] STYLEABLE_54 = {16843191, 16843192, 16843193, 16843194, 2130903667, 2130903676, 2130903677, 2130903684,
            2130903685, 2130903689};
    public static final int[] STYLEABLE_55 = {16843237, 2130903170, 2130903179, 2130903181, 2130903921, 2130903940, 2130903943, 2130903976,
            2130903982, 2130903983};
    /**
     * Holds the same two values as STYLEABLE_57 on the next line, but each is a distinct array
     * object.
     */
    public static final int[] STYLEABLE_56 = {2130903158, 2130904121};
    public static final int[] STYLEABLE_57 = {2130903158, 2130904121};
    public static final int[] STYLEABLE_58 = {2130903940, 2130903943};
    /**
     * Two entries; STYLEABLE_60 on the next line repeats them after an extra leading 16842804.
     */
    public static final int[] STYLEABLE_59 = {16844159, 2130903768};
    public static final int[] STYLEABLE_60 = {16842804, 16844159, 2130903768};
    public static final int[] STYLEABLE_61 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * 23 entries: thirteen smaller values at positions 0 to 12, then ten larger ones at positions
     * 13 to 22.
     */
    public static final int[] STYLEABLE_62 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130903053, 2130903071, 2130903073, 2130903081, 2130903253,
            2130903459, 2130903460, 2130903861, 2130903945, 2130904092};
    public static final int[] STYLEABLE_63 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903904, 2130903984};
    /**
     * 21 entries, read through STYLEABLE_64_INDEX_0 to 20. Position 20 holds 2130903835, the
     * largest.
     */
    public static final int[] STYLEABLE_64 = {16842964, 16842973, 16843039, 2130903336, 2130903419, 2130903666, 2130903668, 2130903670,
            2130903671, 2130903672, 2130903673, 2130903676, 2130903677, 2130903678, 2130903679, 2130903680,
            2130903681, 2130903682, 2130903686, 2130903689, 2130903835};
    public static final int[] STYLEABLE_65 = {16843126, 16843465, 2130903868};
    public static final int[] STYLEABLE_66 = {2130903973};
    public static final int[] STYLEABLE_67 = {2130904123};
    public static final int[] STYLEABLE_68 = {2130903870, 2130903876};
    public static final int[] STYLEABLE_69 = {16842948, 16842987, 16842993, 2130903375, 2130903376, 2130903377, 2130903378, 2130903379,
            2130903703, 2130903920, 2130903960, 2130903966};
    /**
     * A single entry, read through STYLEABLE_70_INDEX_0.
     */
    public static final int[] STYLEABLE_70 = {2130903663};
    /**
     * A single entry, read through STYLEABLE_71_INDEX_0.
     */
    public static final int[] STYLEABLE_71 = {2130903124};
    public static final int[] STYLEABLE_72 = {16842970, 16843039, 16843296, 16843364, 2130903211, 2130903246, 2130903303, 2130903416,
            2130903461, 2130903700, 2130903908, 2130903909, 2130903933, 2130903934, 2130903985, 2130903993,
            2130904127};
    /**
     * Ten entries. For positions 0 to 4, position k holds 2130903269 plus k. Position 5 holds
     * 2130903275 rather than 2130903274, so that offset no longer works from there on.
     */
    public static final int[] STYLEABLE_73 = {2130903269, 2130903270, 2130903271, 2130903272, 2130903273, 2130903275, 2130903276, 2130903277,
            2130903278, 2130903279};
    public static final int[] STYLEABLE_74 = {2130903940, 2130903943, 2130903982, 2130903983};
    public static final int[] STYLEABLE_75 = {16842788, 16843078, 16843486, 16843487, 2130903417, 2130903418, 2130903692, 2130903693,
            2130904061, 2130904062, 2130904063, 2130904067, 2130904068, 2130904069, 2130904097, 2130904098,
            2130904099, 2130904100};
    public static final int[] STYLEABLE_76 = {2130903957, 2130903958, 2130903959};
    public static final int[] STYLEABLE_77 = {16843039, 2130903072, 2130903085, 2130903105, 2130903108, 2130903109, 2130903336, 2130903810};
    public static final int[] STYLEABLE_78 = {16842930, 16843126, 16843131, 16843362, 2130903899};
    public static final int[] STYLEABLE_79 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] STYLEABLE_80 = {16843161};
    public static final int[] STYLEABLE_81 = {16843044, 16843045, 16843074, 2130903949, 2130903964, 2130903994, 2130903995, 2130903997,
            2130904064, 2130904065, 2130904066, 2130904096, 2130904101, 2130904102};
    /**
     * A single entry; the same value closes STYLEABLE_56 and STYLEABLE_57.
     */
    public static final int[] STYLEABLE_82 = {2130904121};
    public static final int[] STYLEABLE_83 = {16842754, 16842994, 16843087};
    public static final int[] STYLEABLE_84 = {2130903998, 2130903999, 2130904000, 2130904001, 2130904002, 2130904003, 2130904004, 2130904005,
            2130904006, 2130904007, 2130904008, 2130904009, 2130904010, 2130904011, 2130904012, 2130904013,
            2130904014, 2130904015, 2130904016, 2130904017, 2130904018, 2130904019, 2130904021, 2130904022,
            2130904023};
    /**
     * 16 entries, read through the STYLEABLE_85_INDEX fields.
     */
    public static final int[] STYLEABLE_85 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130903402, 2130903410, 2130904028, 2130904056};
    /**
     * A single entry, read through STYLEABLE_86_INDEX_0.
     */
    public static final int[] STYLEABLE_86 = {2130904054};
    /**
     * 62 entries, the longest array with index fields. Each row here holds eight values, so row r
     * and column c give position 8r + c. For example, row 6, column 2 is position 50, which holds
     * 2130903902.
     */
    public static final int[] STYLEABLE_87 = {16842766, 16842906, 16843088, 2130903134, 2130903135, 2130903136, 2130903137, 2130903138,
            2130903139, 2130903140, 2130903141, 2130903142, 2130903143, 2130903144, 2130903280, 2130903281,
            2130903282, 2130903283, 2130903284, 2130903285, 2130903339, 2130903340, 2130903341, 2130903342,
            2130903343, 2130903344, 2130903348, 2130903349, 2130903350, 2130903351, 2130903352, 2130903353,
            2130903354, 2130903421, 2130903422, 2130903423, 2130903424, 2130903428, 2130903429, 2130903430,
            2130903431, 2130903880, 2130903881, 2130903882, 2130903883, 2130903884, 2130903893, 2130903894,
            2130903895, 2130903901, 2130903902, 2130903903, 2130903940, 2130903943, 2130903968, 2130903969,
            2130903970, 2130903971, 2130903972, 2130903990, 2130903991, 2130903992};
    /**
     * Three entries, read through STYLEABLE_88_INDEX_0 to 2.
     */
    public static final int[] STYLEABLE_88 = {16842804, 2130903345, 2130903346};
    /**
     * 30 entries. Positions 22 to 29 hold the eight consecutive values 2130904077 to 2130904084.
     */
    public static final int[] STYLEABLE_89 = {16842927, 16843072, 2130903152, 2130903219, 2130903220, 2130903254, 2130903255, 2130903256,
            2130903257, 2130903258, 2130903259, 2130903786, 2130903787, 2130903811, 2130903835, 2130903855,
            2130903856, 2130903899, 2130903986, 2130903987, 2130903988, 2130904075, 2130904077, 2130904078,
            2130904079, 2130904080, 2130904081, 2130904082, 2130904083, 2130904084};
    /**
     * Seven entries: six smaller values, then 2130903108 at position 6.
     */
    public static final int[] STYLEABLE_90 = {16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903108};
    public static final int[] STYLEABLE_91 = {16842752, 16842970, 2130903872, 2130903875, 2130904058};
    public static final int[] STYLEABLE_92 = {16842964, 2130903108, 2130903109};
    public static final int[] STYLEABLE_93 = {16842948};
    /**
     * Three entries, all below 16843000, in ascending order like every other table.
     */
    public static final int[] STYLEABLE_94 = {16842960, 16842994, 16842995};
}
