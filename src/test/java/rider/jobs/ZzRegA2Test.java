package rider.jobs;
public class ZzRegA2Test extends RegisterJobsTest {}
