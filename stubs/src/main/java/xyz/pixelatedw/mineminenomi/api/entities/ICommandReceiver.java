// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.entities.ICommandReceiver.
package xyz.pixelatedw.mineminenomi.api.entities;

public interface ICommandReceiver {
}
