package rider.jobs;
public class ZzRegA3Test extends RegisterJobsTest {}
