// Part of the stand-in for the Baidu map SDK's transit search, which can't be had here: plans trips
// over the city data's lines (each line both ways), direct and with one change at a shared stop,
// with walks between a point and its nearest stop. Plain Java, no Android.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep.TransitRouteStepType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import transit.data.CityData;

class TransitPlanner {

	/** Walking speed in metres a second. */
	static final double WALK_SPEED = 1.2;
	static final int MAX_PLANS = 5;

	/** A ride on a line in one direction, from stop index from to stop index to. */
	private static class Ride {
		CityData.Line line;
		int direction;
		List<CityData.Stop> stops;
		int from;
		int to;

		Ride(CityData.Line line, int direction, List<CityData.Stop> stops, int from, int to) {
			this.line = line;
			this.direction = direction;
			this.stops = stops;
			this.from = from;
			this.to = to;
		}
	}

	static TransitRouteResult plan(TransitRoutePlanOption option) {
		CityData data = CityData.get();
		TransitRouteResult result = new TransitRouteResult();
		List<CityData.Stop> from = stops(data, option.from);
		List<CityData.Stop> to = stops(data, option.to);
		if (from.isEmpty() || to.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return result;
		}
		if (from.size() > 1 || to.size() > 1) {
			result.error = SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR;
			result.suggestAddrInfo = new SuggestAddrInfo(suggestions(from), suggestions(to));
			return result;
		}
		List<TransitRouteLine> routes = routes(data, option, from.get(0), to.get(0));
		if (routes.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return result;
		}
		sort(routes, option.policy);
		result.routeLines = new ArrayList<TransitRouteLine>(routes.subList(0, Math.min(MAX_PLANS, routes.size())));
		return result;
	}

	/**
	 * The stops a node may mean: the nearest one to a point; the stop of an exact name; else every
	 * stop whose name contains the name (none: unknown, several: ambiguous).
	 */
	static List<CityData.Stop> stops(CityData data, PlanNode node) {
		List<CityData.Stop> list = new ArrayList<CityData.Stop>();
		if (node.location != null) {
			list.add(data.nearest(node.location.latitude, node.location.longitude));
			return list;
		}
		// A place is matched only against stop names, first exactly and then by substring, where
		// the SDK's server also finds addresses and other places; a name that no stop contains
		// gives RESULT_NOT_FOUND here.
		CityData.Stop exact = data.stops.get(node.place);
		if (exact != null) {
			list.add(exact);
			return list;
		}
		for (CityData.Stop s : data.stops.values()) {
			if (node.place.length() > 0 && s.name.contains(node.place)) {
				list.add(s);
			}
		}
		return list;
	}

	/** The places of an ambiguous side; no list (null) for a side that was clear. */
	private static List<PoiInfo> suggestions(List<CityData.Stop> stops) {
		List<PoiInfo> list = null;
		if (stops.size() > 1) {
			list = new ArrayList<PoiInfo>();
			for (CityData.Stop s : stops) {
				PoiInfo poi = new PoiInfo();
				poi.name = s.name;
				poi.location = new LatLng(s.lat, s.lon);
				list.add(poi);
			}
		}
		return list;
	}

	/**
	 * Every direct ride from start to end, and for each pair of rides (line and direction) that
	 * reach the end with one change, the quickest change stop; a pair is left out when either
	 * line alone goes from start to end.
	 */
	private static List<TransitRouteLine> routes(CityData data, TransitRoutePlanOption option, CityData.Stop start, CityData.Stop end) {
		List<TransitRouteLine> routes = new ArrayList<TransitRouteLine>();
		Map<String, TransitRouteLine> changes = new LinkedHashMap<String, TransitRouteLine>();
		if (start == end) {
			return routes;
		}
		for (CityData.Line l1 : data.lines) {
			for (int d1 = 0; d1 < 2; d1++) {
				List<CityData.Stop> s1 = l1.stops(d1);
				int i = s1.indexOf(start);
				if (i < 0) {
					continue;
				}
				if (s1.indexOf(end) > i) {
					routes.add(route(option, new Ride(l1, d1, s1, i, s1.indexOf(end))));
					continue;
				}
				for (int j = i + 1; j < s1.size(); j++) {
					for (CityData.Line l2 : data.lines) {
						for (int d2 = 0; d2 < 2; d2++) {
							List<CityData.Stop> s2 = l2.stops(d2);
							int t = s2.indexOf(s1.get(j));
							int k = s2.indexOf(end);
							int o = s2.indexOf(start);
							if (l2 == l1 || t < 0 || k <= t || (o >= 0 && o < k)) {
								continue;
							}
							TransitRouteLine r = route(option, new Ride(l1, d1, s1, i, j), new Ride(l2, d2, s2, t, k));
							String key = l1.id + "_" + d1 + "/" + l2.id + "_" + d2;
							if (!changes.containsKey(key) || r.duration < changes.get(key).duration) {
								changes.put(key, r);
							}
						}
					}
				}
			}
		}
		routes.addAll(changes.values());
		return routes;
	}

	private static TransitRouteLine route(TransitRoutePlanOption option, Ride... rides) {
		TransitRouteLine r = new TransitRouteLine();
		CityData.Stop first = rides[0].stops.get(rides[0].from);
		if (option.from.location != null) {
			walk(r, new RouteNode("起点", option.from.location), stopNode(first), said(first));
		}
		for (Ride ride : rides) {
			CityData.Stop a = ride.stops.get(ride.from);
			CityData.Stop b = ride.stops.get(ride.to);
			int pass = ride.to - ride.from;
			for (int i = ride.from; i < ride.to; i++) {
				CityData.Stop p = ride.stops.get(i);
				CityData.Stop q = ride.stops.get(i + 1);
				r.distance += (int) Math.round(CityData.distance(p.lat, p.lon, q.lat, q.lon));
			}
			// Ride time is the stops passed times the line's minutesPerStop, with no wait for the
			// bus; each walk adds metres / WALK_SPEED seconds, so 600 m adds 500 s. The SDK's
			// durations come from its server.
			r.duration += pass * ride.line.minutesPerStop * 60;
			r.rides++;
			r.steps.add(new TransitStep(TransitRouteStepType.BUSLINE,
					"乘" + ride.line.name + "路,经过" + pass + "站,到达" + said(b),
					new VehicleInfo(ride.line.id + "_" + ride.direction, ride.line.name + "路", pass),
					stopNode(a), stopNode(b)));
		}
		Ride lastRide = rides[rides.length - 1];
		CityData.Stop last = lastRide.stops.get(lastRide.to);
		if (option.to.location != null) {
			walk(r, stopNode(last), new RouteNode("终点", option.to.location), "终点");
		}
		return r;
	}

	/** Adds a walk between two points, unless they are the same. */
	private static void walk(TransitRouteLine r, RouteNode from, RouteNode to, String toName) {
		LatLng p = from.getLocation();
		LatLng q = to.getLocation();
		int metres = (int) Math.round(CityData.distance(p.latitude, p.longitude, q.latitude, q.longitude));
		if (metres == 0) {
			return;
		}
		r.distance += metres;
		r.walking += metres;
		r.duration += (int) Math.round(metres / WALK_SPEED);
		r.steps.add(new TransitStep(TransitRouteStepType.WAKLING, "步行" + metres + "米到达" + toName, null, from, to));
	}

	/** A stop as an instruction names it: "<stop>站", or the name itself when it ends in 站. */
	private static String said(CityData.Stop s) {
		return s.name.endsWith("站") ? s.name : s.name + "站";
	}

	/** A stop as a step's node: always titled "<stop>站" (callers drop the last character). */
	private static RouteNode stopNode(CityData.Stop s) {
		return new RouteNode(s.name + "站", new LatLng(s.lat, s.lon));
	}

	private static void sort(List<TransitRouteLine> routes, final TransitRoutePlanOption.TransitPolicy policy) {
		Collections.sort(routes, new Comparator<TransitRouteLine>() {

			@Override
			public int compare(TransitRouteLine a, TransitRouteLine b) {
				int c = 0;
				if (policy == TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST) {
					c = a.rides - b.rides;
				} else if (policy == TransitRoutePlanOption.TransitPolicy.EBUS_WALK_FIRST) {
					c = a.walking - b.walking;
				}
				return c != 0 ? c : a.duration - b.duration;
			}
		});
	}
}
