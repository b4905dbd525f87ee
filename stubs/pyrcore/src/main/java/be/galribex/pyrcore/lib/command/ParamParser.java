// Stand-in for the core library (be.galribex.pyrcore.lib.command.ParamParser), written for this project's build and tests.
package be.galribex.pyrcore.lib.command;

import org.bukkit.command.CommandSender;

/**
 * Turns a parameter's value into an object, for Param.get.
 */
public interface ParamParser<T> {

	/**
	 * The object for that value, or null after telling the sender why there is none.
	 */
	T parse(CommandSender sender, Param parameter, String value);

}
