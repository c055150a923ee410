// Stand-in for the Bukkit API: a command of a plug-in; the plug-in reads none of its members.
package org.bukkit.command;

public class Command {
}
