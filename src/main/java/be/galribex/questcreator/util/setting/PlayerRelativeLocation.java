/*
 * Describes a point placed around a player: turned by a horizontal angle relative to the player's
 * yaw, set a distance away, and raised by a vertical offset. getFor turns this into a world
 * Location. from reads the values and saveSettings writes them, and from shares the defaults (0,
 * 0, 5, false) with the no-argument constructor. randomPlayer is only stored, copied, saved and
 * printed here.
 */
package be.galribex.questcreator.util.setting;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.util.Utils;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerRelativeLocation implements Cloneable
{
	private double horizontalAngle, verticalOffset, distance;
	private boolean randomPlayer;

	public PlayerRelativeLocation() { this(0, 0, 5, false); }

	public PlayerRelativeLocation(double angle, double offset, double distance, boolean random)
	{
		super();
		this.horizontalAngle = angle;
		this.verticalOffset = offset;
		this.distance = distance;
		this.randomPlayer = random;
	}

	public double getHorizontalAngle() { return this.horizontalAngle; }

	public void setHorizontalAngle(double horizontalAngle){ this.horizontalAngle = horizontalAngle; }

	public double getVerticalOffset() { return this.verticalOffset; }

	public void setVerticalOffset(double verticalOffset){ this.verticalOffset = verticalOffset; }

	public double getDistance() { return this.distance; }

	public void setDistance(double distance){ this.distance = distance; }

	public boolean isRandomPlayer() { return this.randomPlayer; }

	public void setRandomPlayer(boolean randomPlayer){ this.randomPlayer = randomPlayer; }

	/*
	 *	X
	 * |
	 * |
	 * |    A
	 * |    /|
	 *A|	/ |
	 * | /	|
	 * |/ _ | _____________ Z
	 * 	   B
	 */
	public Location getFor(Player player)
	{
		// Calculations
		Location base = player.getLocation();
		double sign = Math.signum(this.distance);
		double dist = Math.abs(this.distance);
		// With yaw 0 and angle 0, hrad is 0, so x is unchanged and z grows by the distance. With
		// angle 90, hrad is -π/2, so x moves by minus the distance. Because the yaw is added to
		// the angle, the point turns with the player.
		double hrad = Math.toRadians(-this.horizontalAngle - base.getYaw());
		double x = base.getX() + sign * (dist * Math.sin(hrad));
		// The offset is added straight to Y and is not scaled by the distance. The new Location
		// carries no yaw or pitch from the player.
		double y = base.getY() + this.verticalOffset;
		double z = base.getZ() + sign * (dist * Math.cos(hrad));
		// Return
		return new Location(base.getWorld(), x, y, z);
	}

	public void saveSettings(YMLConfiguration config, String path)
	{
		// A zero angle, a zero offset and a false randomPlayer are written as null, and from falls
		// back to those same values. Distance is always written, since its default is 5.
		config.set(path + ".horizontal_angle", (this.horizontalAngle == 0 ? null : this.horizontalAngle));
		config.set(path + ".vertical_offset", (this.verticalOffset == 0 ? null : this.verticalOffset));
		config.set(path + ".distance", this.distance);
		config.set(path + ".random_player", (this.randomPlayer ? true : null));
	}

	@Override
	public String toString()
	{
		return "horizontal angle " + Utils.round(this.horizontalAngle) + "\u00b0, vertical offset " + Utils.round(this.verticalOffset) + ", distance " + this.distance + ", random player " + this.randomPlayer;
	}

	@Override
	public PlayerRelativeLocation clone()
	{
		return new PlayerRelativeLocation(this.horizontalAngle, this.verticalOffset, this.distance, this.randomPlayer);
	}

	public static PlayerRelativeLocation from(YMLConfiguration config, String path)
	{
		double horizontalAngle = config.getDouble(path + ".horizontal_angle", 0);
		double verticalOffset = config.getDouble(path + ".vertical_offset", 0);
		double distance = config.getDouble(path + ".distance", 5);
		boolean randomPlayer = config.getBoolean(path + ".random_player", false);
		return new PlayerRelativeLocation(horizontalAngle, verticalOffset, distance, randomPlayer);
	}
}
