package ir.welretix.z_jsonbluetoothjoy_stickday_time;

/**
 * Joystick for this serial range in connect_robot; it drives the robot as joy_stick_image_view does.
 */
public class joy_stick_water_pomp extends joy_stick_image_view {
}
