// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.functions.IncreaseLoyaltyFunction.
package xyz.pixelatedw.mineminenomi.data.functions;

public class IncreaseLoyaltyFunction {
}
