/*
 * Functional interface that maps a NotoriousFigure to the BoardType it resolves to.
 */
package net.Jalverix.zitoenpiece.bounty;

@FunctionalInterface
public interface BoardResolver {

    BoardType resolve(NotoriousFigure figure);
}
