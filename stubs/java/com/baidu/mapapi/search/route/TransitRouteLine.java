// Stand-in for the Baidu map SDK's TransitRouteLine, which can't be had here: one transit plan, its
// steps (walks and bus rides), distance in metres and duration in seconds.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteLine {

	List<TransitStep> steps = new ArrayList<TransitStep>();
	int distance;
	int duration;
	/** Metres walked, for EBUS_WALK_FIRST. */
	int walking;
	/** Bus rides, for EBUS_TRANSFER_FIRST. */
	int rides;

	public List<TransitStep> getAllStep() {
		return steps;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}

	/**
	 * Steps here have no distance, duration or path points of their own, which the SDK's steps
	 * carry.
	 */
	public static class TransitStep {

		private TransitRouteStepType type;
		private String instructions;
		private VehicleInfo vehicleInfo;
		private RouteNode entrance;
		private RouteNode exit;

		TransitStep(TransitRouteStepType type, String instructions, VehicleInfo vehicleInfo, RouteNode entrance, RouteNode exit) {
			this.type = type;
			this.instructions = instructions;
			this.vehicleInfo = vehicleInfo;
			this.entrance = entrance;
			this.exit = exit;
		}

		public TransitRouteStepType getStepType() {
			return type;
		}

		/** "乘<line>路,经过<n>站,到达<stop>站" for a ride, "步行<m>米到达..." for a walk. */
		public String getInstructions() {
			return instructions;
		}

		/** The bus of a ride; null for a walk. */
		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}

		/** Where the step starts (the SDK's spelling). */
		public RouteNode getEntrace() {
			return entrance;
		}

		public RouteNode getExit() {
			return exit;
		}

		/** The SDK's spelling WAKLING. */
		public enum TransitRouteStepType {
			BUSLINE, WAKLING
		}
	}
}
