package rider.jobs;
public class ZzRegA4Test extends RegisterJobsTest {}
