package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.TransitRoutePlanOption.TransitPolicy;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

import transit.data.CityData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TransitPlannerTest {

	private static TransitRouteResult plan(PlanNode from, PlanNode to, TransitPolicy policy) {
		return TransitPlanner.plan(new TransitRoutePlanOption().from(from).city("长春").to(to).policy(policy));
	}

	private static PlanNode place(String name) {
		return PlanNode.withCityNameAndPlaceName("长春", name);
	}

	/** No change in the city data is quicker than a direct ride, so this puts data of its own in its place for a while. */
	@Test
	public void transferFirstPutsTheSlowDirectRideBeforeAQuickerChange() throws Exception {
		String data = "stop\tA\t43.80\t125.30\t0\nstop\tB\t43.81\t125.30\t0\nstop\tC\t43.82\t125.30\t0\n"
				+ "line\t1\t1\t06:00\t20:00\t10\t10\t0\t0\tA,B,C\n"
				+ "line\t2\t2\t06:00\t20:00\t10\t1\t0\t0\tA,B\n"
				+ "line\t3\t3\t06:00\t20:00\t10\t1\t0\t0\tB,C\n";
		Field f = CityData.class.getDeclaredField("instance");
		f.setAccessible(true);
		Object real = f.get(null);
		f.set(null, CityData.load(new ByteArrayInputStream(data.getBytes("UTF-8"))));
		try {
			List<TransitRouteLine> time = plan(place("A"), place("C"), TransitPolicy.EBUS_TIME_FIRST).getRouteLines();
			List<TransitRouteLine> transfer = plan(place("A"), place("C"), TransitPolicy.EBUS_TRANSFER_FIRST).getRouteLines();
			assertEquals(2, time.size());
			assertEquals("乘2路,经过1站,到达B站", time.get(0).getAllStep().get(0).getInstructions());
			assertEquals("乘1路,经过2站,到达C站", transfer.get(0).getAllStep().get(0).getInstructions());
		} finally {
			f.set(null, real);
		}
	}

	@Test
	public void exactNameIsThatStopSeveralMatchesAreAmbiguousNoneIsNotFound() {
		// "长春" is part of 长春站 and 长春公园, but 长春站 is a stop's whole name
		TransitRouteResult r = plan(place("广场"), place("长春站"), TransitPolicy.EBUS_TIME_FIRST);
		assertEquals(SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR, r.error);
		assertEquals(3, r.getSuggestAddrInfo().getSuggestStartNode().size());
		assertEquals(0, r.getSuggestAddrInfo().getSuggestEndNode().size());
		assertEquals(SearchResult.ERRORNO.RESULT_NOT_FOUND,
				plan(place("长春站"), place("不存在"), TransitPolicy.EBUS_TIME_FIRST).error);
	}

	@Test
	public void aPointWalksToItsNearestStop() {
		TransitRouteLine line = plan(PlanNode.withLocation(new LatLng(43.8725, 125.3160)), place("长春站"),
				TransitPolicy.EBUS_TIME_FIRST).getRouteLines().get(0);
		TransitRouteLine.TransitStep walk = line.getAllStep().get(0);
		assertEquals(TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING, walk.getStepType());
		assertTrue(walk.getInstructions(), walk.getInstructions().matches("步行\\d+米到达桂林路站"));
		assertEquals("桂林路站", line.getAllStep().get(1).getEntrace().getTitle());
	}
}
