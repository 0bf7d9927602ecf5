// Stand-in for the Baidu map SDK's TransitRoutePlanOption, which can't be had here: a transit search's
// start, end, city and policy.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {

	PlanNode from;
	PlanNode to;
	String city;
	TransitPolicy policy = TransitPolicy.EBUS_TIME_FIRST;

	public TransitRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public TransitRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}

	public TransitRoutePlanOption city(String city) {
		this.city = city;
		return this;
	}

	public TransitRoutePlanOption policy(TransitPolicy policy) {
		this.policy = policy;
		return this;
	}

	/** How plans are ordered: quickest first, fewest bus rides first, least walking first. */
	public enum TransitPolicy {
		/**
		 * There is no EBUS_NO_SUBWAY policy here, which the SDK has.
		 */
		EBUS_TIME_FIRST, EBUS_TRANSFER_FIRST, EBUS_WALK_FIRST
	}
}
