package rider.jobs;
public class ZzRegA1Test extends RegisterJobsTest {}
